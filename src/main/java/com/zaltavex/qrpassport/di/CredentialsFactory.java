package com.zaltavex.qrpassport.di;

import android.app.Application;

public final class CredentialsFactory implements d.d.c_2<Credentials> {
    private final AppModule module;
    private final f.a.a_2<Application> appProvider;

    public CredentialsFactory(AppModule appModule, f.a.a_2<Application> appProvider) {
        this.module = appModule;
        this.appProvider = appProvider;
    }

    public static final Credentials proxyProvideCredentials(AppModule appModule, Application application) {
        Credentials credentials = appModule.provideCredentials(application);
        d.d.f_2.a(credentials, "Cannot return null from a non-@Nullable @Provides method");
        return credentials;
    }

    public static Credentials provideCredentials(AppModule appModule, f.a.a_2<Application> appProvider) {
        return proxyProvideCredentials(appModule, appProvider.get());
    }

    @Override
    public Credentials get() {
        return provideCredentials(this.module, this.appProvider);
    }

    public static CredentialsFactory create(AppModule appModule, f.a.a_2<Application> appProvider) {
        return new CredentialsFactory(appModule, appProvider);
    }
}
