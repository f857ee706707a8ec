package com.zaltavex.qrpassport.di;

import com.zaltavex.qrpassport.repository.LogRepository;
import com.zaltavex.qrpassport.repository.UserRepository;
import com.zaltavex.qrpassport.ui.auth.AuthController;

public final class AuthViewModelFactory implements d.d.c_2<AuthController> {
    private final AppModule module;
    private final f.a.a_2<UserRepository> authRepositoryProvider;
    private final f.a.a_2<LogRepository> loggingRepositoryProvider;

    public AuthViewModelFactory(AppModule appModule, f.a.a_2<UserRepository> authRepositoryProvider, f.a.a_2<LogRepository> loggingRepositoryProvider) {
        this.module = appModule;
        this.authRepositoryProvider = authRepositoryProvider;
        this.loggingRepositoryProvider = loggingRepositoryProvider;
    }

    public static final AuthController proxyProvideAuthViewModel(AppModule appModule, UserRepository userRepository, LogRepository logRepository) {
        AuthController authViewModel = appModule.provideAuthViewModel(userRepository, logRepository);
        d.d.f_2.a(authViewModel, "Cannot return null from a non-@Nullable @Provides method");
        return authViewModel;
    }

    public static AuthController provideAuthViewModel(AppModule appModule, f.a.a_2<UserRepository> authRepositoryProvider, f.a.a_2<LogRepository> loggingRepositoryProvider) {
        return proxyProvideAuthViewModel(appModule, authRepositoryProvider.get(), loggingRepositoryProvider.get());
    }

    @Override
    public AuthController get() {
        return provideAuthViewModel(this.module, this.authRepositoryProvider, this.loggingRepositoryProvider);
    }

    public static AuthViewModelFactory create(AppModule appModule, f.a.a_2<UserRepository> authRepositoryProvider, f.a.a_2<LogRepository> loggingRepositoryProvider) {
        return new AuthViewModelFactory(appModule, authRepositoryProvider, loggingRepositoryProvider);
    }
}
