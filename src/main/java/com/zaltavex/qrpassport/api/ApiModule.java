/*
 * Builds the networking stack in three steps that depend on each other. First comes an HTTP disk
 * cache in the application's cache directory. Next is an OkHttp client that uses that cache and
 * passes every request through UserAgentInterceptor. Last is a Retrofit-generated ApiService on
 * top of that client. Each method takes the previous one's product as its parameter, and the
 * factory classes in this package call them in that order.
 */
package com.zaltavex.qrpassport.api;

import android.app.Application;

import com.zaltavex.qrpassport.api.adapter.LiveDataCallAdapterFactory;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import java.io.File;

import retrofit2.Retrofit;

public final class ApiModule {
    public final Cache provideCache(Application application) {
        Intrinsics.checkParameterIsNotNull(application, "app");
        File cacheDir = application.getCacheDir();
        // The size argument is in bytes, so the cache holds at most 10 MiB (10485760 bytes), and
        // OkHttp evicts older entries past that.
        return new Cache(cacheDir, 10485760L);
    }

    public final OkHttpClient provideOkHttpClient(Cache cache) {
        Intrinsics.checkParameterIsNotNull(cache, "cache");
        // The logging interceptor is configured but not added to the client
        okhttp3.logging.HttpLoggingInterceptor httpLoggingInterceptor = new okhttp3.logging.HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cache(cache);
        // Added as an application interceptor, so it runs once per call and sees the request
        // before the cache is consulted.
        builder.addInterceptor(new UserAgentInterceptor());
        OkHttpClient client = builder.build();
        Intrinsics.checkExpressionValueIsNotNull(client, "client.build()");
        return client;
    }

    public final ApiService provideApiService(OkHttpClient client) {
        Intrinsics.checkParameterIsNotNull(client, "client");
        com.google.gson.GsonBuilder gsonBuilder = new com.google.gson.GsonBuilder();
        // Lenient parsing lets Gson accept slightly malformed JSON, such as unquoted names,
        // instead of failing the call.
        gsonBuilder.setLenient();
        com.google.gson.Gson gson = gsonBuilder.create();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson));
        // The base URL can be overridden through the api.base.url system property, and Retrofit
        // rejects a base URL that does not end with a slash.
        retrofitBuilder.baseUrl(System.getProperty("api.base.url", "https://api.sample.example/api/"));
        // Lets service methods return LiveData<ApiResponse<T>>, and for any other return type this
        // factory declines so that Retrofit falls back to its built-in adapters.
        retrofitBuilder.addCallAdapterFactory(new LiveDataCallAdapterFactory());
        retrofitBuilder.client(client);
        Object service = retrofitBuilder.build().create(ApiService.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "api.create(ApiService::class.java)");
        return (ApiService) service;
    }
}
