package com.zaltavex.qrpassport.di;

import android.app.Application;

import com.zaltavex.qrpassport.settings.SettingsStore;

public final class LocationServiceFactory implements d.d.c_2<SettingsStore> {
    private final AppModule module;
    private final f.a.a_2<Application> appProvider;

    public LocationServiceFactory(AppModule appModule, f.a.a_2<Application> appProvider) {
        this.module = appModule;
        this.appProvider = appProvider;
    }

    public static final SettingsStore proxyProvideLocationService(AppModule appModule, Application application) {
        SettingsStore locationService = appModule.provideLocationService(application);
        d.d.f_2.a(locationService, "Cannot return null from a non-@Nullable @Provides method");
        return locationService;
    }

    public static SettingsStore provideLocationService(AppModule appModule, f.a.a_2<Application> appProvider) {
        return proxyProvideLocationService(appModule, appProvider.get());
    }

    @Override
    public SettingsStore get() {
        return provideLocationService(this.module, this.appProvider);
    }

    public static LocationServiceFactory create(AppModule appModule, f.a.a_2<Application> appProvider) {
        return new LocationServiceFactory(appModule, appProvider);
    }
}
