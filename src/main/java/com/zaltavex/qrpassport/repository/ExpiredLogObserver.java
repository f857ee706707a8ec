/*
 * Reacts to the expired-activity query result by handing each non-null list to an
 * ExpiredLogDeleter on a background thread, keeping database and file work off the main thread.
 */
package com.zaltavex.qrpassport.repository;

import androidx.lifecycle.Observer;

import com.zaltavex.qrpassport.data.ActivityEntry;

import java.util.List;

final class ExpiredLogObserver<T> implements Observer<List<ActivityEntry>> {
    final LogRepository repository;

    ExpiredLogObserver(LogRepository repository) {
        this.repository = repository;
    }

    @Override
    public final void onChanged(final List<ActivityEntry> expiredLogs) {
        if (expiredLogs != null) {
            org.jetbrains.anko.AsyncKt.doAsync(this.repository,
                    null,
                    new ExpiredLogDeleter(expiredLogs, this));
        }

    }
}
