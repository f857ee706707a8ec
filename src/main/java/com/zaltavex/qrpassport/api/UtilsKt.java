/*
 * Holds a native string accessor and a helper that turns a Location's fix time into a UTC
 * timestamp string.
 */
package com.zaltavex.qrpassport.api;

import android.location.Location;

import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;

public final class UtilsKt {
    /**
     * Implemented in native code, so calling it before the native library is loaded throws
     * UnsatisfiedLinkError.
     */
    public static final native String stringFromJNI();

    public static final String formatTime(Location location) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(location, "receiver$0");
        // The epoch-millisecond fix time is placed in the device zone and then shifted to UTC, so
        // the zone cancels out. For example, time 0 formats as 1970-01-01T00:00:00, with no offset
        // suffix and with milliseconds dropped.
        String format = OffsetDateTime.ofInstant(org.threeten.bp.Instant.ofEpochMilli(location.getTime()), ZoneId.systemDefault()).withOffsetSameInstant(ZoneOffset.UTC).format(org.threeten.bp.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(format, "OffsetDateTime.ofInstant\u2026\"yyyy-MM-dd'T'HH:mm:ss\"))");
        return format;
    }
}
