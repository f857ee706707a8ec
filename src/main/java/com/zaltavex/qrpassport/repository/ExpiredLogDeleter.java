/*
 * Background task that removes a batch of expired activity entries: it deletes their rows through
 * the DAO reached via the observer's repository, then deletes each entry's file on disk.
 * ExpiredLogObserver creates it and runs it with Anko's doAsync.
 */
package com.zaltavex.qrpassport.repository;

import com.zaltavex.qrpassport.data.ActivityEntry;

import java.io.File;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ExpiredLogDeleter extends Lambda implements Function1 {
    final List expiredLogs;
    final ExpiredLogObserver observer;

    ExpiredLogDeleter(List expiredLogs, ExpiredLogObserver observer) {
        super(1);
        this.expiredLogs = expiredLogs;
        this.observer = observer;
    }

    public final void invoke(org.jetbrains.anko.AnkoAsyncContext<LogRepository> receiver) {
        Intrinsics.checkParameterIsNotNull(receiver, "receiver$0");
        this.observer.repository.getDatabase().getLogDao().deleteActivities(this.expiredLogs);
        // Rows are removed before files, and entries with no file location are skipped.
        for (ActivityEntry activity : (List<ActivityEntry>) this.expiredLogs) {
            if (activity.getFileLocation() != null) new File(activity.getFileLocation()).delete();
        }

    }

    @Override
    public Object invoke(Object o) {
        invoke((org.jetbrains.anko.AnkoAsyncContext) o);
        return Unit.INSTANCE;
    }
}
