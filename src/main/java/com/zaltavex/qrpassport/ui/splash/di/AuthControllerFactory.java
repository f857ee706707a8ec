/*
 * Dagger factory that builds an AuthController through AuthControllerModule. get() forwards to
 * provideInstance, which pulls a UserRepository and Credentials from their providers and passes
 * them to proxyProvideController. That method calls the module's provideController and rejects a
 * null result. create and the constructor only store the module and the two providers.
 */
package com.zaltavex.qrpassport.ui.splash.di;

import com.zaltavex.qrpassport.di.Credentials;
import com.zaltavex.qrpassport.repository.UserRepository;
import com.zaltavex.qrpassport.ui.splash.AuthController;

import dagger.internal.Preconditions;

public final class AuthControllerFactory implements dagger.internal.Factory<AuthController> {
    private final AuthControllerModule module;
    private final javax.inject.Provider<UserRepository> authRepositoryProvider;
    private final javax.inject.Provider<Credentials> credentialsProvider;

    @Override
    public AuthController get() {
        // Each get() runs the module again, and the module shown builds a new controller on every
        // call, so each caller of get() receives its own controller.
        return provideInstance(module, authRepositoryProvider, credentialsProvider);
    }

    public static AuthController provideInstance(AuthControllerModule module, javax.inject.Provider<UserRepository> authRepositoryProvider, javax.inject.Provider<Credentials> credentialsProvider) {
        return proxyProvideController(module, authRepositoryProvider.get(), credentialsProvider.get());
    }

    public static AuthControllerFactory create(AuthControllerModule module, javax.inject.Provider<UserRepository> authRepositoryProvider, javax.inject.Provider<Credentials> credentialsProvider) {
        return new AuthControllerFactory(module, authRepositoryProvider, credentialsProvider);
    }

    public static AuthController proxyProvideController(AuthControllerModule instance, UserRepository authRepository, Credentials credentials) {
        AuthController controller = instance.provideController(authRepository, credentials);
        // The module method is not marked nullable, so a null here fails at once with this message
        // instead of reaching the activity.
        Preconditions.checkNotNull(controller, "Cannot return null from a non-@Nullable @Provides method");
        return controller;
    }

    public AuthControllerFactory(AuthControllerModule module, javax.inject.Provider<UserRepository> authRepositoryProvider, javax.inject.Provider<Credentials> credentialsProvider) {
        this.module = module;
        this.authRepositoryProvider = authRepositoryProvider;
        this.credentialsProvider = credentialsProvider;
    }
}
