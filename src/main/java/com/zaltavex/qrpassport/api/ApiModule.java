package com.zaltavex.qrpassport.api;

import android.app.Application;

import com.zaltavex.qrpassport.api.adapter.LiveDataCallAdapterFactory;

import g.j.b.d_2;

import i.c_2;
import i.x;

import java.io.File;

import l.m;

public final class ApiModule {
    public final c_2 provideCache(Application application) {
        d_2.b(application, "app");
        File cacheDir = application.getCacheDir();
        return new c_2(cacheDir, 10485760L);
    }

    public final x provideOkHttpClient(c_2 cache) {
        d_2.b(cache, "cache");
        // The logging interceptor is configured but not added to the client
        i.i0.a_2 httpLoggingInterceptor = new i.i0.a_2();
        httpLoggingInterceptor.a(i.i0.a_2.a_3.BODY);
        x.b_2 builder = new x.b_2();
        builder.a(cache);
        builder.a(new UserAgentInterceptor());
        x client = builder.a();
        d_2.a(client, "client.build()");
        return client;
    }

    public final ApiService provideApiService(x client) {
        d_2.b(client, "client");
        c.b.c.g_2 gsonBuilder = new c.b.c.g_2();
        gsonBuilder.b();
        c.b.c.f_2 gson = gsonBuilder.a();
        m.b_2 retrofitBuilder = new m.b_2();
        retrofitBuilder.a(l.p.a.a_2.a(gson));
        retrofitBuilder.a("https://api.sample.example/api/");
        retrofitBuilder.a(new LiveDataCallAdapterFactory());
        retrofitBuilder.a(client);
        Object service = retrofitBuilder.a().a(ApiService.class);
        d_2.a(service, "api.create(ApiService::class.java)");
        return (ApiService) service;
    }
}
