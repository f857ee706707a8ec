package com.zaltavex.qrpassport.ui.splash.di;

import com.zaltavex.qrpassport.di.Credentials;
import com.zaltavex.qrpassport.repository.UserRepository;
import com.zaltavex.qrpassport.ui.splash.AuthController;

import g.j.b.d_2;

public final class AuthControllerModule {

    public final AuthController provideController(UserRepository authRepository,
                                                  Credentials credentials) {
        // Neither dependency may be null; the constructor checks them again.
        d_2.b(authRepository, "authRepository");
        d_2.b(credentials, "credentials");
        return new AuthController(authRepository, credentials);
    }
}
