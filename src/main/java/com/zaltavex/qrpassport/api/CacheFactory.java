/*
 * Dagger factory for the HTTP cache. get() asks its provider for the Application and passes it to
 * ApiModule.provideCache, rejecting a null result with a NullPointerException. Nothing is memoized
 * here, so each get() creates a new Cache object over the same cache directory.
 */
package com.zaltavex.qrpassport.api;

import android.app.Application;

public final class CacheFactory implements dagger.internal.Factory<okhttp3.Cache> {
    private final ApiModule module;
    private final javax.inject.Provider<Application> appProvider;

    public CacheFactory(ApiModule apiModule, javax.inject.Provider<Application> appProvider) {
        this.module = apiModule;
        this.appProvider = appProvider;
    }

    public static final okhttp3.Cache proxyProvideCache(ApiModule apiModule, Application application) {
        okhttp3.Cache cache = apiModule.provideCache(application);
        dagger.internal.Preconditions.checkNotNull(cache, "Cannot return null from a non-@Nullable @Provides method");
        return cache;
    }

    public static okhttp3.Cache provideCache(ApiModule apiModule, javax.inject.Provider<Application> appProvider) {
        // The Application is resolved at the moment a cache is requested, not when the factory is
        // created.
        return proxyProvideCache(apiModule, appProvider.get());
    }

    @Override
    public okhttp3.Cache get() {
        return provideCache(this.module, this.appProvider);
    }

    public static CacheFactory create(ApiModule apiModule, javax.inject.Provider<Application> appProvider) {
        return new CacheFactory(apiModule, appProvider);
    }
}
