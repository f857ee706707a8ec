/*
 * Job service that has its LogRepository injected each time the scheduler starts it. It then
 * prunes old logs on a background thread through Anko's doAsync and reports the job finished with
 * a reschedule request. The repo field must be set by injection before getRepo reads it.
 */
package com.zaltavex.qrpassport.data;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.util.Log;

import com.zaltavex.qrpassport.repository.LogRepository;

import dagger.android.AndroidInjection;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

public final class DatabaseManagerService extends JobService {

    public LogRepository repo;
    private final String TAG = "DBService";

    public final LogRepository getRepo() {
        LogRepository current = this.repo;
        // Throws when injection has not yet set repo, which is why onStartJob injects before the
        // background work runs.
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("repo");
        }

        return current;
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        AndroidInjection.inject(this);
        Log.d(TAG, "job started");

        // Runs in the background: prunes the logs, then finishes the job and asks for a reschedule.
        final class FinishJobAction extends Lambda implements Function1 {
            FinishJobAction() {
                super(1);
            }

            public final void runJob(AnkoAsyncContext<DatabaseManagerService> receiver) {
                Intrinsics.checkParameterIsNotNull(receiver, "receiver$0");
                DatabaseManagerService.this.getRepo().pruneOldLogs();
                // Passing true asks the scheduler to reschedule the job, so pruning happens again
                // later.
                DatabaseManagerService.this.jobFinished(params, true);
            }

            @Override
            public Object invoke(Object arg) {
                this.runJob((AnkoAsyncContext) arg);
                return Unit.INSTANCE;
            }
        }

        AsyncKt.doAsync(this, null, new FinishJobAction());
        // Returning true tells the scheduler the work goes on in another thread until jobFinished
        // is called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters parameters) {
        // Returning true asks for the job to be rescheduled if the system stops it early.
        return true;
    }
}
