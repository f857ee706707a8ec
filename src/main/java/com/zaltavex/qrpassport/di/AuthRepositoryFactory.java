package com.zaltavex.qrpassport.di;

import com.zaltavex.qrpassport.AppExecutors;
import com.zaltavex.qrpassport.api.ApiService;
import com.zaltavex.qrpassport.repository.UserRepository;

public final class AuthRepositoryFactory implements d.d.c_2<UserRepository> {
    private final AppModule module;
    private final f.a.a_2<AppExecutors> executorsProvider;
    private final f.a.a_2<Credentials> credentialsProvider;
    private final f.a.a_2<ApiService> apiServiceProvider;

    public AuthRepositoryFactory(AppModule appModule, f.a.a_2<AppExecutors> executorsProvider, f.a.a_2<Credentials> credentialsProvider, f.a.a_2<ApiService> apiServiceProvider) {
        this.module = appModule;
        this.executorsProvider = executorsProvider;
        this.credentialsProvider = credentialsProvider;
        this.apiServiceProvider = apiServiceProvider;
    }

    public static final UserRepository proxyProvideAuthRepository(AppModule appModule, AppExecutors appExecutors, Credentials credentials, ApiService apiService) {
        UserRepository authRepository = appModule.provideAuthRepository(appExecutors, credentials, apiService);
        d.d.f_2.a(authRepository, "Cannot return null from a non-@Nullable @Provides method");
        return authRepository;
    }

    public static UserRepository provideAuthRepository(AppModule appModule, f.a.a_2<AppExecutors> executorsProvider, f.a.a_2<Credentials> credentialsProvider, f.a.a_2<ApiService> apiServiceProvider) {
        return proxyProvideAuthRepository(appModule, executorsProvider.get(), credentialsProvider.get(), apiServiceProvider.get());
    }

    @Override
    public UserRepository get() {
        return provideAuthRepository(this.module, this.executorsProvider, this.credentialsProvider, this.apiServiceProvider);
    }

    public static AuthRepositoryFactory create(AppModule appModule, f.a.a_2<AppExecutors> executorsProvider, f.a.a_2<Credentials> credentialsProvider, f.a.a_2<ApiService> apiServiceProvider) {
        return new AuthRepositoryFactory(appModule, executorsProvider, credentialsProvider, apiServiceProvider);
    }
}
