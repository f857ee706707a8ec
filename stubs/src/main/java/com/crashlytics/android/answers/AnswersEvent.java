// Stand-in for Answers' event base class (com.crashlytics.android.answers.AnswersEvent, Fabric 2.x, not served):
// keeps the custom attributes an event is given.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AnswersEvent<T extends AnswersEvent<T>> {
    final Map<String, String> attributes = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public T putCustomAttribute(String key, String value) {
        // Unlike Answers, no length or count limits are checked.
        attributes.put(key, value);
        return (T) this;
    }
}
