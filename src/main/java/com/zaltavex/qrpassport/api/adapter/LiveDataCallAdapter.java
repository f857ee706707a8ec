/*
 * Retrofit adapter that turns a Call<R> into a CallLiveData. It also reports R as the type the
 * converter should decode the response body into.
 */
package com.zaltavex.qrpassport.api.adapter;

import androidx.lifecycle.LiveData;

import com.zaltavex.qrpassport.api.ApiResponse;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Type;

import retrofit2.CallAdapter;

public final class LiveDataCallAdapter<R> implements CallAdapter<R, LiveData<ApiResponse<R>>> {
    private final Type responseType;

    public LiveDataCallAdapter(Type responseType) {
        Intrinsics.checkParameterIsNotNull(responseType, "responseType");
        this.responseType = responseType;
    }

    @Override
    public Type responseType() {
        return this.responseType;
    }

    @Override
    public LiveData<ApiResponse<R>> adapt(retrofit2.Call<R> call) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        // Each adapt call returns new LiveData, so every service method invocation sends its own
        // request.
        return new CallLiveData<>(call);
    }
}
