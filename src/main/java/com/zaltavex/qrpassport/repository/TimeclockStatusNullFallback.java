/*
 * A no-argument function object that returns null every time it is invoked. It is usable wherever
 * a Function0 is expected.
 */
package com.zaltavex.qrpassport.repository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Stateless fallback that always returns null, so one shared instance is enough.
 */
final class TimeclockStatusNullFallback extends Lambda implements Function0 {
    public static final TimeclockStatusNullFallback INSTANCE = new TimeclockStatusNullFallback();

    TimeclockStatusNullFallback() {
        // Arity 0 tells the Lambda base class that invoke takes no arguments.
        super(0);
    }

    @Override
    public final Void invoke() {
        return null;
    }
}
