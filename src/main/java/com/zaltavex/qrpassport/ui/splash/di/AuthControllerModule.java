/*
 * Dagger module whose single provider method builds an AuthController from the repository and the
 * credentials. It rejects null arguments and returns a new controller on every call.
 */
package com.zaltavex.qrpassport.ui.splash.di;

import com.zaltavex.qrpassport.di.Credentials;
import com.zaltavex.qrpassport.repository.UserRepository;
import com.zaltavex.qrpassport.ui.splash.AuthController;

import kotlin.jvm.internal.Intrinsics;

public final class AuthControllerModule {

    public final AuthController provideController(UserRepository authRepository,
                                                  Credentials credentials) {
        Intrinsics.checkParameterIsNotNull(authRepository, "authRepository");
        Intrinsics.checkParameterIsNotNull(credentials, "credentials");
        return new AuthController(authRepository, credentials);
    }
}
