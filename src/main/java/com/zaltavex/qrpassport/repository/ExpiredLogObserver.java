package com.zaltavex.qrpassport.repository;

import androidx.lifecycle.Observer;

import com.zaltavex.qrpassport.data.Activity2;

import java.util.List;

final class ExpiredLogObserver<T> implements Observer<List<Activity2>> {
    final LogRepository repository;

    ExpiredLogObserver(LogRepository repository) {
        this.repository = repository;
    }

    @Override
    public final void onChanged(final List<Activity2> expiredLogs) {
        if (expiredLogs != null) {
            org.jetbrains.anko.AsyncKt.doAsync(this.repository,
                    null,
                    new ExpiredLogDeleter(expiredLogs, this));
        }

    }
}
