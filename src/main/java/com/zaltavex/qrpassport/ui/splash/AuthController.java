/*
 * Runs the server version check at startup and sends its outcome to one of three callbacks.
 * checkVersion observes the LiveData from the repository's checkAppVersion with observeForever, so
 * every SUCCESS or ERROR value it emits triggers a callback. On SUCCESS, the choice between
 * authorized and notAuthorized rests on whether the injected credentials hold a secret. On ERROR,
 * failure receives the response only for an "Invalid params" message and null otherwise. Any other
 * status, or a null resource, triggers nothing.
 */
package com.zaltavex.qrpassport.ui.splash;

import android.util.Log;

import androidx.lifecycle.Observer;

import com.google.gson.JsonElement;

import com.zaltavex.qrpassport.api.models.JsonRPCResponse;
import com.zaltavex.qrpassport.di.Credentials;
import com.zaltavex.qrpassport.repository.UserRepository;
import com.zaltavex.qrpassport.repository.result.Resource;
import com.zaltavex.qrpassport.repository.result.Status;

import kotlin.jvm.internal.Intrinsics;

public final class AuthController {
    private final String tag;
    private final UserRepository authRepository;
    private final Credentials credentials;

    public final Credentials getCredentials() {
        return credentials;
    }

    public final void checkVersion(kotlin.jvm.functions.Function0<kotlin.Unit> authorized,
                                   kotlin.jvm.functions.Function0<kotlin.Unit> notAuthorized,
                                   kotlin.jvm.functions.Function1<? super JsonRPCResponse, kotlin.Unit> failure) {
        Intrinsics.checkParameterIsNotNull(authorized, "authorized");
        Intrinsics.checkParameterIsNotNull(notAuthorized, "notAuthorized");
        Intrinsics.checkParameterIsNotNull(failure, "failure");
        authRepository.checkAppVersion().observeForever(new Observer<Resource<JsonRPCResponse>>() {
            @Override
            public final void onChanged(Resource<JsonRPCResponse> resource) {
                // A null resource gives a null status, so it matches neither branch and no
                // callback runs.
                Status status = resource != null ? resource.getStatus() : null;
                if (status == Status.SUCCESS) {
                    // Any non-null secret counts as logged in; its contents are not checked here.
                    if (getCredentials().getSecret() != null) {
                        authorized.invoke();
                    } else {
                        notAuthorized.invoke();
                    }
                } else {
                    status = resource != null ? resource.getStatus() : null;
                    if (status == Status.ERROR) {
                        // Each link of the chain is null-checked, so errorMessage stays null if the
                        // data, the error or the message is absent.
                        String errorMessage = null;
                        // resource cannot be null here, because a null resource gives a null
                        // status and never reaches this branch.
                        JsonRPCResponse response = resource.getData();
                        if (response != null) {
                            com.google.gson.JsonObject error = response.getError();
                            if (error != null) {
                                JsonElement message = error.get("message");
                                if (message != null) {
                                    errorMessage = message.getAsString();
                                }
                            }
                        }

                        // The response is handed on only when the server rejected the parameters.
                        if (Intrinsics.areEqual(errorMessage, "Invalid params")) {
                            Log.e(tag, "versionCheckFailed");
                            failure.invoke(resource.getData());
                        } else {
                            // Null tells the caller to show a generic message instead of the
                            // server text.
                            failure.invoke(null);
                        }
                    }
                }
            }
        });
    }

    public AuthController(UserRepository authRepository, Credentials credentials) {
        Intrinsics.checkParameterIsNotNull(authRepository, "authRepository");
        Intrinsics.checkParameterIsNotNull(credentials, "credentials");
        this.authRepository = authRepository;
        this.credentials = credentials;
        tag = "AuthController";
    }
}
