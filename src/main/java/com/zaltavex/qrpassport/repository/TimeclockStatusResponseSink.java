/*
 * A one-argument function object for JsonRPCResponse values. It checks its argument and yields
 * Unit, and is shared through one static instance.
 */
package com.zaltavex.qrpassport.repository;

import com.zaltavex.qrpassport.api.models.JsonRPCResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Does nothing with the response. It only throws if the response is null, via
 * checkParameterIsNotNull, and then returns Unit.
 */
final class TimeclockStatusResponseSink extends Lambda<Unit> implements Function1<JsonRPCResponse, Unit> {
    public static final TimeclockStatusResponseSink INSTANCE = new TimeclockStatusResponseSink();

    TimeclockStatusResponseSink() {
        // Arity 1 matches Function1, whose invoke takes the single response.
        super(1);
    }

    public final void onResponse(JsonRPCResponse it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
    }

    @Override
    public Unit invoke(JsonRPCResponse p1) {
        // The check runs before Unit is returned, so a null argument ends in an exception rather
        // than a normal result.
        onResponse(p1);
        return Unit.INSTANCE;
    }
}
