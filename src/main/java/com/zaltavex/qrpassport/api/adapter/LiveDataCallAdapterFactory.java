package com.zaltavex.qrpassport.api.adapter;

import androidx.lifecycle.LiveData;

import com.zaltavex.qrpassport.api.ApiResponse;

import g.j.b.d_2;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import l.c_2;
import l.m;

public final class LiveDataCallAdapterFactory extends c_2.a_2 {
    public static final Class getRawType(Type type) {
        return c_2.a_2.a(type);
    }

    public static final Type getParameterUpperBound(int index, ParameterizedType type) {
        return c_2.a_2.a(index, type);
    }

    // Handles return types of the form LiveData<ApiResponse<T>>
    @Override
    public c_2<?, ?> a(Type type, Annotation[] annotations, m retrofit) {
        d_2.b(type, "returnType");
        d_2.b(annotations, "annotations");
        d_2.b(retrofit, "retrofit");
        if (!d_2.a(getRawType(type), LiveData.class)) {
            return null;
        }
        Type parameterUpperBound = getParameterUpperBound(0, (ParameterizedType) type);
        if (!d_2.a(getRawType(parameterUpperBound), ApiResponse.class)) {
            throw new IllegalArgumentException("type must be a resource");
        }
        if (!(parameterUpperBound instanceof ParameterizedType)) {
            throw new IllegalArgumentException("resource must be parameterized");
        }
        Type bodyType = getParameterUpperBound(0, (ParameterizedType) parameterUpperBound);
        d_2.a(bodyType, "bodyType");
        return new LiveDataCallAdapter<>(bodyType);
    }
}
