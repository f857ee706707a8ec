package com.zaltavex.qrpassport.repository.result;

import kotlin.jvm.internal.Intrinsics;

/**
 * Null-safe equality check: two nulls are equal, a null and a non-null are not.
 */
public final class NullSafeEquality {

    /**
     * Single shared instance; the private constructor below keeps it the only one.
     */
    public static final NullSafeEquality instance = new NullSafeEquality();

    private NullSafeEquality() {
    }

    public final boolean areEqual(Object a, Object b) {

        // Two nulls compare equal and a null never equals a non-null, so Intrinsics.areEqual only ever sees two
        // non-null values.
        return a == null ? b == null :
                b != null && Intrinsics.areEqual(a, b);
    }
}
