/*
 * A no-argument function object that yields null on every call. It is exposed as a single static
 * instance for use as a Function0.
 */
package com.zaltavex.qrpassport.repository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Stateless fallback that always returns null, so one shared instance is enough.
 */
final class VoucherBalanceNullFallback extends Lambda implements Function0 {
    public static final VoucherBalanceNullFallback INSTANCE = new VoucherBalanceNullFallback();

    VoucherBalanceNullFallback() {
        // Arity 0 tells the Lambda base class that invoke takes no arguments.
        super(0);
    }

    @Override
    public final Void invoke() {
        return null;
    }
}
