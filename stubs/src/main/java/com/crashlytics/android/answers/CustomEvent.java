// Stand-in for Answers' custom event (com.crashlytics.android.answers.CustomEvent, Fabric 2.x, not served).
package com.crashlytics.android.answers;

public class CustomEvent extends AnswersEvent<CustomEvent> {
    final String eventName;

    public CustomEvent(String eventName) {
        this.eventName = eventName;
    }
}
