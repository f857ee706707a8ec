package com.zaltavex.qrpassport.api;

import i.x;

public final class ApiServiceFactory implements d.d.c_2<ApiService> {
    private final ApiModule module;
    private final f.a.a_2<x> clientProvider;

    public ApiServiceFactory(ApiModule apiModule, f.a.a_2<x> clientProvider) {
        this.module = apiModule;
        this.clientProvider = clientProvider;
    }

    public static final ApiService proxyProvideApiService(ApiModule apiModule, x client) {
        ApiService apiService = apiModule.provideApiService(client);
        d.d.f_2.a(apiService, "Cannot return null from a non-@Nullable @Provides method");
        return apiService;
    }

    public static ApiService provideApiService(ApiModule apiModule, f.a.a_2<x> clientProvider) {
        return proxyProvideApiService(apiModule, clientProvider.get());
    }

    @Override
    public ApiService get() {
        return provideApiService(this.module, this.clientProvider);
    }

    public static ApiServiceFactory create(ApiModule apiModule, f.a.a_2<x> clientProvider) {
        return new ApiServiceFactory(apiModule, clientProvider);
    }
}
