package com.zaltavex.qrpassport.api.adapter;

import androidx.lifecycle.LiveData;

import com.zaltavex.qrpassport.api.ApiResponse;

import g.j.b.d_2;

import java.lang.reflect.Type;

import l.c_2;

public final class LiveDataCallAdapter<R> implements c_2<R, LiveData<ApiResponse<R>>> {
    private final Type responseType;

    public LiveDataCallAdapter(Type responseType) {
        d_2.b(responseType, "responseType");
        this.responseType = responseType;
    }

    @Override
    public Type a() {
        return this.responseType;
    }

    @Override
    public LiveData<ApiResponse<R>> a(l.b_2<R> call) {
        d_2.b(call, "call");
        return new CallLiveData<>(call);
    }
}
