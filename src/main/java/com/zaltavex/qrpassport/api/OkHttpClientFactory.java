/*
 * Dagger factory for the OkHttpClient. get() resolves the Cache through its provider and delegates
 * to ApiModule.provideOkHttpClient. The cache provider is queried on every get(), so each call
 * builds a new client and may also trigger a new Cache.
 */
package com.zaltavex.qrpassport.api;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements dagger.internal.Factory<OkHttpClient> {
    private final ApiModule module;
    private final javax.inject.Provider<okhttp3.Cache> cacheProvider;

    public OkHttpClientFactory(ApiModule apiModule, javax.inject.Provider<okhttp3.Cache> cacheProvider) {
        this.module = apiModule;
        this.cacheProvider = cacheProvider;
    }

    /**
     * Static path for callers that already hold a Cache. A null client from the module is rejected
     * with a NullPointerException.
     */
    public static final OkHttpClient proxyProvideOkHttpClient(ApiModule apiModule, okhttp3.Cache cache) {
        OkHttpClient okHttpClient = apiModule.provideOkHttpClient(cache);
        dagger.internal.Preconditions.checkNotNull(okHttpClient, "Cannot return null from a non-@Nullable @Provides method");
        return okHttpClient;
    }

    public static OkHttpClient provideOkHttpClient(ApiModule apiModule, javax.inject.Provider<okhttp3.Cache> cacheProvider) {
        return proxyProvideOkHttpClient(apiModule, cacheProvider.get());
    }

    @Override
    public OkHttpClient get() {
        return provideOkHttpClient(this.module, this.cacheProvider);
    }

    public static OkHttpClientFactory create(ApiModule apiModule, javax.inject.Provider<okhttp3.Cache> cacheProvider) {
        return new OkHttpClientFactory(apiModule, cacheProvider);
    }
}
