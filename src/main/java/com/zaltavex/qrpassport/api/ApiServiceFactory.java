/*
 * Dagger factory for ApiService. get() pulls an OkHttpClient from its provider and hands it to
 * ApiModule.provideApiService. Nothing is cached here, so every get() builds a new Retrofit
 * instance and service.
 */
package com.zaltavex.qrpassport.api;

import okhttp3.OkHttpClient;

public final class ApiServiceFactory implements dagger.internal.Factory<ApiService> {
    private final ApiModule module;
    private final javax.inject.Provider<OkHttpClient> clientProvider;

    public ApiServiceFactory(ApiModule apiModule, javax.inject.Provider<OkHttpClient> clientProvider) {
        this.module = apiModule;
        this.clientProvider = clientProvider;
    }

    /**
     * Lets callers that already hold a client skip the provider. A null from the module ends in a
     * NullPointerException, because the provider method is not marked nullable.
     */
    public static final ApiService proxyProvideApiService(ApiModule apiModule, OkHttpClient client) {
        ApiService apiService = apiModule.provideApiService(client);
        dagger.internal.Preconditions.checkNotNull(apiService, "Cannot return null from a non-@Nullable @Provides method");
        return apiService;
    }

    public static ApiService provideApiService(ApiModule apiModule, javax.inject.Provider<OkHttpClient> clientProvider) {
        return proxyProvideApiService(apiModule, clientProvider.get());
    }

    @Override
    public ApiService get() {
        return provideApiService(this.module, this.clientProvider);
    }

    public static ApiServiceFactory create(ApiModule apiModule, javax.inject.Provider<OkHttpClient> clientProvider) {
        return new ApiServiceFactory(apiModule, clientProvider);
    }
}
