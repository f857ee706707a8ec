/*
 * Dagger factory for Credentials. get() takes the Application from its provider and passes it to
 * AppModule.provideCredentials, rejecting a null result. Each get() builds a new Credentials that
 * rereads the preferences, so separate instances do not see each other's in-memory changes.
 */
package com.zaltavex.qrpassport.di;

import android.app.Application;

public final class CredentialsFactory implements dagger.internal.Factory<Credentials> {
    private final AppModule module;
    private final javax.inject.Provider<Application> appProvider;

    public CredentialsFactory(AppModule appModule, javax.inject.Provider<Application> appProvider) {
        this.module = appModule;
        this.appProvider = appProvider;
    }

    public static final Credentials proxyProvideCredentials(AppModule appModule, Application application) {
        Credentials credentials = appModule.provideCredentials(application);
        dagger.internal.Preconditions.checkNotNull(credentials, "Cannot return null from a non-@Nullable @Provides method");
        return credentials;
    }

    public static Credentials provideCredentials(AppModule appModule, javax.inject.Provider<Application> appProvider) {
        // The Application is resolved at call time, not when the factory is created.
        return proxyProvideCredentials(appModule, appProvider.get());
    }

    @Override
    public Credentials get() {
        return provideCredentials(this.module, this.appProvider);
    }

    public static CredentialsFactory create(AppModule appModule, javax.inject.Provider<Application> appProvider) {
        return new CredentialsFactory(appModule, appProvider);
    }
}
