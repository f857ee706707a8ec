package com.zaltavex.qrpassport.api;

import android.app.Application;

public final class CacheFactory implements d.d.c_2<i.c_2> {
    private final ApiModule module;
    private final f.a.a_2<Application> appProvider;

    public CacheFactory(ApiModule apiModule, f.a.a_2<Application> appProvider) {
        this.module = apiModule;
        this.appProvider = appProvider;
    }

    public static final i.c_2 proxyProvideCache(ApiModule apiModule, Application application) {
        i.c_2 cache = apiModule.provideCache(application);
        d.d.f_2.a(cache, "Cannot return null from a non-@Nullable @Provides method");
        return cache;
    }

    public static i.c_2 provideCache(ApiModule apiModule, f.a.a_2<Application> appProvider) {
        return proxyProvideCache(apiModule, appProvider.get());
    }

    @Override
    public i.c_2 get() {
        return provideCache(this.module, this.appProvider);
    }

    public static CacheFactory create(ApiModule apiModule, f.a.a_2<Application> appProvider) {
        return new CacheFactory(apiModule, appProvider);
    }
}
