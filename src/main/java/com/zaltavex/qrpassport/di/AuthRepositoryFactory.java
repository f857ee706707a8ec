/*
 * Dagger factory for UserRepository. get() resolves executors, credentials and the API service
 * from three providers and hands them to AppModule.provideAuthRepository. The providers are read
 * on every get() and nothing is cached here, so each call can construct those dependencies again.
 * A null repository from the module is rejected with a NullPointerException.
 */
package com.zaltavex.qrpassport.di;

import com.zaltavex.qrpassport.AppExecutors;
import com.zaltavex.qrpassport.api.ApiService;
import com.zaltavex.qrpassport.repository.UserRepository;

public final class AuthRepositoryFactory implements dagger.internal.Factory<UserRepository> {
    private final AppModule module;
    private final javax.inject.Provider<AppExecutors> executorsProvider;
    private final javax.inject.Provider<Credentials> credentialsProvider;
    private final javax.inject.Provider<ApiService> apiServiceProvider;

    public AuthRepositoryFactory(AppModule appModule, javax.inject.Provider<AppExecutors> executorsProvider, javax.inject.Provider<Credentials> credentialsProvider, javax.inject.Provider<ApiService> apiServiceProvider) {
        this.module = appModule;
        this.executorsProvider = executorsProvider;
        this.credentialsProvider = credentialsProvider;
        this.apiServiceProvider = apiServiceProvider;
    }

    /**
     * Lets callers that already hold the three instances build the repository without going
     * through providers.
     */
    public static final UserRepository proxyProvideAuthRepository(AppModule appModule, AppExecutors appExecutors, Credentials credentials, ApiService apiService) {
        UserRepository authRepository = appModule.provideAuthRepository(appExecutors, credentials, apiService);
        dagger.internal.Preconditions.checkNotNull(authRepository, "Cannot return null from a non-@Nullable @Provides method");
        return authRepository;
    }

    public static UserRepository provideAuthRepository(AppModule appModule, javax.inject.Provider<AppExecutors> executorsProvider, javax.inject.Provider<Credentials> credentialsProvider, javax.inject.Provider<ApiService> apiServiceProvider) {
        // Providers are called in argument order: executors, then credentials, then ApiService. A
        // provider that throws stops the later ones from being called.
        return proxyProvideAuthRepository(appModule, executorsProvider.get(), credentialsProvider.get(), apiServiceProvider.get());
    }

    @Override
    public UserRepository get() {
        return provideAuthRepository(this.module, this.executorsProvider, this.credentialsProvider, this.apiServiceProvider);
    }

    public static AuthRepositoryFactory create(AppModule appModule, javax.inject.Provider<AppExecutors> executorsProvider, javax.inject.Provider<Credentials> credentialsProvider, javax.inject.Provider<ApiService> apiServiceProvider) {
        // Only stores the module and providers; no dependency is resolved until get().
        return new AuthRepositoryFactory(appModule, executorsProvider, credentialsProvider, apiServiceProvider);
    }
}
