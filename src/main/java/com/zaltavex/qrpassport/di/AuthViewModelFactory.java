/*
 * Dagger factory for AuthController. get() pulls a UserRepository and a LogRepository from their
 * providers and passes them to AppModule.provideAuthViewModel. Each get() resolves both providers
 * again and returns a new controller, rejecting a null one with a NullPointerException.
 */
package com.zaltavex.qrpassport.di;

import com.zaltavex.qrpassport.repository.LogRepository;
import com.zaltavex.qrpassport.repository.UserRepository;
import com.zaltavex.qrpassport.ui.auth.AuthController;

public final class AuthViewModelFactory implements dagger.internal.Factory<AuthController> {
    private final AppModule module;
    private final javax.inject.Provider<UserRepository> authRepositoryProvider;
    private final javax.inject.Provider<LogRepository> loggingRepositoryProvider;

    public AuthViewModelFactory(AppModule appModule, javax.inject.Provider<UserRepository> authRepositoryProvider, javax.inject.Provider<LogRepository> loggingRepositoryProvider) {
        this.module = appModule;
        this.authRepositoryProvider = authRepositoryProvider;
        this.loggingRepositoryProvider = loggingRepositoryProvider;
    }

    /**
     * Static path for callers that already hold both repositories, with the same null check as
     * get().
     */
    public static final AuthController proxyProvideAuthViewModel(AppModule appModule, UserRepository userRepository, LogRepository logRepository) {
        AuthController authViewModel = appModule.provideAuthViewModel(userRepository, logRepository);
        dagger.internal.Preconditions.checkNotNull(authViewModel, "Cannot return null from a non-@Nullable @Provides method");
        return authViewModel;
    }

    public static AuthController provideAuthViewModel(AppModule appModule, javax.inject.Provider<UserRepository> authRepositoryProvider, javax.inject.Provider<LogRepository> loggingRepositoryProvider) {
        // The user repository is resolved before the log repository, and a failure in either
        // provider aborts construction.
        return proxyProvideAuthViewModel(appModule, authRepositoryProvider.get(), loggingRepositoryProvider.get());
    }

    @Override
    public AuthController get() {
        return provideAuthViewModel(this.module, this.authRepositoryProvider, this.loggingRepositoryProvider);
    }

    public static AuthViewModelFactory create(AppModule appModule, javax.inject.Provider<UserRepository> authRepositoryProvider, javax.inject.Provider<LogRepository> loggingRepositoryProvider) {
        // Only stores its arguments; nothing is resolved until get().
        return new AuthViewModelFactory(appModule, authRepositoryProvider, loggingRepositoryProvider);
    }
}
