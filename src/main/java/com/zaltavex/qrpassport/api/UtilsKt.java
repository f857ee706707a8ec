package com.zaltavex.qrpassport.api;

import android.location.Location;

import k.b.a.j_2;
import k.b.a.p;
import k.b.a.q;

public final class UtilsKt {
    public static final native String stringFromJNI();

    public static final String formatTime(Location location) {
        g.j.b.d_2.b(location, "receiver$0");
        String format = j_2.a(k.b.a.d_2.d(location.getTime()), p.n()).a(q.g).a(k.b.a.u.b_2.a("yyyy-MM-dd'T'HH:mm:ss"));
        g.j.b.d_2.a(format, "OffsetDateTime.ofInstant\u2026\"yyyy-MM-dd'T'HH:mm:ss\"))");
        return format;
    }
}
