package com.zaltavex.qrpassport.ui.splash;

import android.util.Log;

import androidx.lifecycle.o;

import c.b.c.l_2;

import com.zaltavex.qrpassport.api.models.JsonRPCResponse;
import com.zaltavex.qrpassport.di.Credentials;
import com.zaltavex.qrpassport.repository.UserRepository;
import com.zaltavex.qrpassport.repository.result.Resource;
import com.zaltavex.qrpassport.repository.result.Status;

import g.j.b.d_2;

public final class AuthController {
    private final String tag;
    private final UserRepository authRepository;
    private final Credentials credentials;

    public final Credentials getCredentials() {
        return credentials;
    }

    /**
     * Fetches the session info and calls exactly one callback on SUCCESS or ERROR. A null resource
     * or any other status calls none of them.
     */
    public final void checkVersion(g.j.a.a_2<g.g_2> authorized,
                                   g.j.a.a_2<g.g_2> notAuthorized,
                                   g.j.a.b_2<? super JsonRPCResponse, g.g_2> failure) {
        d_2.b(authorized, "authorized");
        d_2.b(notAuthorized, "notAuthorized");
        d_2.b(failure, "failure");
        authRepository.fetchSessionInfo().a(new o<Resource<JsonRPCResponse>>() {
            @Override
            public final void a(Resource<JsonRPCResponse> resource) {
                Status status = resource != null ? resource.getStatus() : null;
                if (status == Status.SUCCESS) {
                    // Authorization depends on the locally stored secret, not on the response
                    // contents.
                    if (getCredentials().getSecret() != null) {
                        authorized.a();
                    } else {
                        notAuthorized.a();
                    }
                } else {
                    status = resource != null ? resource.getStatus() : null;
                    if (status == Status.ERROR) {
                        // Each link of the chain is null-checked, so str stays null if the data,
                        // the error or the message is absent.
                        String str = null;
                        JsonRPCResponse response = resource.getData();
                        if (response != null) {
                            c.b.c.o error = response.getError();
                            if (error != null) {
                                l_2 message = error.a("message");
                                if (message != null) {
                                    str = message.f();
                                }
                            }
                        }

                        // The response is handed on only when the server rejected the parameters.
                        if (d_2.a((Object) str, (Object) "Invalid params")) {
                            Log.e(tag, "versionCheckFailed");
                            failure.invoke(resource.getData());
                        } else {
                            // On every other error, including a missing message, failure gets null
                            // rather than the response.
                            failure.invoke(null);
                        }
                    }
                }
            }
        });
    }

    public AuthController(UserRepository authRepository, Credentials credentials) {
        d_2.b(authRepository, "authRepository");
        d_2.b(credentials, "credentials");
        this.authRepository = authRepository;
        this.credentials = credentials;
        tag = "HomeController";
    }
}
