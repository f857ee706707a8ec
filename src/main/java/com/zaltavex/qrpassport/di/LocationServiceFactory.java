/*
 * Dagger factory for SettingsStore. get() obtains the Application from its provider and delegates
 * to AppModule.provideLocationService, which builds a new SettingsStore on each call. A null
 * result is rejected with a NullPointerException.
 */
package com.zaltavex.qrpassport.di;

import android.app.Application;

import com.zaltavex.qrpassport.settings.SettingsStore;

public final class LocationServiceFactory implements dagger.internal.Factory<SettingsStore> {
    private final AppModule module;
    private final javax.inject.Provider<Application> appProvider;

    public LocationServiceFactory(AppModule appModule, javax.inject.Provider<Application> appProvider) {
        this.module = appModule;
        this.appProvider = appProvider;
    }

    /**
     * Static path for callers that already hold the Application, with the same null check.
     */
    public static final SettingsStore proxyProvideLocationService(AppModule appModule, Application application) {
        SettingsStore locationService = appModule.provideLocationService(application);
        dagger.internal.Preconditions.checkNotNull(locationService, "Cannot return null from a non-@Nullable @Provides method");
        return locationService;
    }

    public static SettingsStore provideLocationService(AppModule appModule, javax.inject.Provider<Application> appProvider) {
        // The Application is resolved anew on every call.
        return proxyProvideLocationService(appModule, appProvider.get());
    }

    @Override
    public SettingsStore get() {
        return provideLocationService(this.module, this.appProvider);
    }

    public static LocationServiceFactory create(AppModule appModule, javax.inject.Provider<Application> appProvider) {
        return new LocationServiceFactory(appModule, appProvider);
    }
}
