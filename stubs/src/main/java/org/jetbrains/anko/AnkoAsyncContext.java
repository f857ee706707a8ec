// Stand-in for Anko's org.jetbrains.anko.AnkoAsyncContext (Anko 0.10.8, not served): the receiver of a doAsync task,
// holding a weak reference to the object doAsync was called on. The app calls none of its members.
package org.jetbrains.anko;

import java.lang.ref.WeakReference;

public final class AnkoAsyncContext<T> {
    final WeakReference<T> weakRef;

    AnkoAsyncContext(WeakReference<T> weakRef) {
        this.weakRef = weakRef;
    }
}
