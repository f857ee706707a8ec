// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics, Fabric 2.x, not served; an analytics service):
// writes what the app reports to the Android log instead of sending it anywhere.
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {
    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void setUserEmail(String email) {
        // This only logs; the real call attaches the email to later crash reports.
        Log.i(TAG, "user email: " + email);
    }

    public static void setString(String key, String value) {
        Log.i(TAG, key + " = " + value);
    }

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, "logged exception", throwable);
    }
}
