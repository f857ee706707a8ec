/*
 * Retrofit call-adapter factory that inspects a service method's declared return type. When that
 * type is LiveData wrapping ApiResponse<T>, it builds a LiveDataCallAdapter for T. Any other
 * LiveData shape fails with IllegalArgumentException when Retrofit resolves the method, and
 * non-LiveData types are left to other factories.
 */
package com.zaltavex.qrpassport.api.adapter;

import androidx.lifecycle.LiveData;

import com.zaltavex.qrpassport.api.ApiResponse;

import kotlin.jvm.internal.Intrinsics;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public final class LiveDataCallAdapterFactory extends CallAdapter.Factory {
    public static final Class getRawType(Type type) {
        return CallAdapter.Factory.getRawType(type);
    }

    public static final Type getParameterUpperBound(int index, ParameterizedType type) {
        return CallAdapter.Factory.getParameterUpperBound(index, type);
    }

    // Handles return types of the form LiveData<ApiResponse<T>>
    @Override
    public CallAdapter<?, ?> get(Type type, Annotation[] annotations, Retrofit retrofit) {
        Intrinsics.checkParameterIsNotNull(type, "returnType");
        Intrinsics.checkParameterIsNotNull(annotations, "annotations");
        Intrinsics.checkParameterIsNotNull(retrofit, "retrofit");
        // Returning null tells Retrofit this factory does not handle the type, so Retrofit tries
        // the next registered factory.
        if (!Intrinsics.areEqual(getRawType(type), LiveData.class)) {
            return null;
        }
        // The cast needs LiveData written with a type argument; a raw LiveData return type throws
        // ClassCastException here.
        Type parameterUpperBound = getParameterUpperBound(0, (ParameterizedType) type);
        if (!Intrinsics.areEqual(getRawType(parameterUpperBound), ApiResponse.class)) {
            throw new IllegalArgumentException("type must be a resource");
        }
        // A raw ApiResponse has no body type to extract, so it is rejected.
        if (!(parameterUpperBound instanceof ParameterizedType)) {
            throw new IllegalArgumentException("resource must be parameterized");
        }
        // For example, LiveData<ApiResponse<User>> yields User, and ApiResponse<? extends User>
        // also yields User, its upper bound.
        Type bodyType = getParameterUpperBound(0, (ParameterizedType) parameterUpperBound);
        Intrinsics.checkExpressionValueIsNotNull(bodyType, "bodyType");
        return new LiveDataCallAdapter<>(bodyType);
    }
}
