// Stand-in for Answers (com.crashlytics.android.answers.Answers, Fabric 2.x, not served; an analytics service):
// writes logged events to the Android log instead of sending them anywhere.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", event.eventName + " " + event.attributes);
    }
}
