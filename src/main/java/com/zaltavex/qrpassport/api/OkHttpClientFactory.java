package com.zaltavex.qrpassport.api;

import i.x;

public final class OkHttpClientFactory implements d.d.c_2<x> {
    private final ApiModule module;
    private final f.a.a_2<i.c_2> cacheProvider;

    public OkHttpClientFactory(ApiModule apiModule, f.a.a_2<i.c_2> cacheProvider) {
        this.module = apiModule;
        this.cacheProvider = cacheProvider;
    }

    public static final x proxyProvideOkHttpClient(ApiModule apiModule, i.c_2 cache) {
        x okHttpClient = apiModule.provideOkHttpClient(cache);
        d.d.f_2.a(okHttpClient, "Cannot return null from a non-@Nullable @Provides method");
        return okHttpClient;
    }

    public static x provideOkHttpClient(ApiModule apiModule, f.a.a_2<i.c_2> cacheProvider) {
        return proxyProvideOkHttpClient(apiModule, cacheProvider.get());
    }

    @Override
    public x get() {
        return provideOkHttpClient(this.module, this.cacheProvider);
    }

    public static OkHttpClientFactory create(ApiModule apiModule, f.a.a_2<i.c_2> cacheProvider) {
        return new OkHttpClientFactory(apiModule, cacheProvider);
    }
}
