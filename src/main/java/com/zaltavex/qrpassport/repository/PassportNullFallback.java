/*
 * Zero-argument Kotlin function that always returns null; its one shared INSTANCE is the fallback
 * fetchPassport passes to load.
 */
package com.zaltavex.qrpassport.repository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PassportNullFallback extends Lambda implements Function0 {
    public static final PassportNullFallback INSTANCE = new PassportNullFallback();

    PassportNullFallback() {
        super(0);
    }

    @Override
    public final Void invoke() {
        return null;
    }
}
