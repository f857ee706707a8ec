/*
 * Wraps the log database for activity entries and audit records: writes are scheduled on
 * background threads with Anko's doAsync and return at once, while reads come back as paged
 * LiveData. pruneOldLogs turns the retention setting into a cutoff time and hands matching entries
 * to ExpiredLogObserver for deletion.
 */
package com.zaltavex.qrpassport.repository;

import androidx.lifecycle.LiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.AnswersEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.zaltavex.qrpassport.di.Credentials;
import com.zaltavex.qrpassport.data.ActivityEntry;
import com.zaltavex.qrpassport.data.Audit;
import com.zaltavex.qrpassport.data.LogDao;
import com.zaltavex.qrpassport.data.LogDatabase;
import com.zaltavex.qrpassport.data.TimeConstants;
import com.zaltavex.qrpassport.settings.SettingsStore;
import com.zaltavex.qrpassport.ui.home.HomeController.ApplicationType;
import com.zaltavex.qrpassport.ui.home.HomeController.AuditEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Repository for the activity and audit logs.
 */
public class LogRepository {
    private final Credentials credentials;
    private final SettingsStore settings;
    /**
     * Injected DAO used by logActivity, logSetupEvent and the paged queries; the other methods
     * fetch a DAO from database when they run.
     */
    private final LogDao logs;
    private final LogDatabase database;

    public final Credentials getCredentials() {
        return this.credentials;
    }

    public final LogDatabase getDatabase() {
        return this.database;
    }

    public final SettingsStore getSettings() {
        return this.settings;
    }

    /** Removes activities older than the configured retention period. */
    public final void pruneOldLogs() {
        // Maps the retention text to days: "1 Day" gives 1, "10 Days" gives 10, "30 Days" gives
        // 30, and null or any other text gives 365.
        String ttl = this.settings.getTtl();
        int days;
        if (ttl == null) {
            days = 365;
        } else {
            switch (ttl) {
            case "30 Days":
                days = 30;
                break;
            case "1 Day":
                days = 1;
                break;
            case "10 Days":
                days = 10;
                break;
            default:
                days = 365;
            }
        }

        // The cutoff is now minus that many days; for example with "10 Days" every entry older
        // than ten times getMillisPerDay() before this call is selected.
        long retention = (long) (TimeConstants.getMillisPerDay() * days);
        long endTime = System.currentTimeMillis() - retention;
        // LiveData.observeForever must run on the main thread, so registration is posted to the
        // main Looper and this method can be called from any thread. The observer is not removed
        // here, so it keeps firing for each later change of that query.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> this.database.getLogDao().observeActivities(endTime).observeForever(new ExpiredLogObserver<>(this)));
    }

    /**
     * Deletes the given entry on a background thread and returns before the delete happens; this
     * method itself does not touch the entry's file.
     */
    public final void deleteActivity(final ActivityEntry activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        org.jetbrains.anko.AsyncKt.doAsync(this, null, receiver -> {
            getDatabase().getLogDao().deleteActivity(activity);
            return Unit.INSTANCE;
        });
    }

    /**
     * Stores the entry exactly as given on a background thread, going through database.getLogDao()
     * when the task runs.
     */
    public final void insert(final ActivityEntry activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        final class InsertActivityAction extends Lambda implements Function1 {
            InsertActivityAction() {
                super(1);
            }

            public final void invoke(org.jetbrains.anko.AnkoAsyncContext<LogRepository> receiver) {
                Intrinsics.checkParameterIsNotNull(receiver, "receiver$0");
                getDatabase().getLogDao().insertActivity(activity);
            }

            @Override
            public Object invoke(Object o) {
                invoke((org.jetbrains.anko.AnkoAsyncContext) o);
                return Unit.INSTANCE;
            }
        }

        org.jetbrains.anko.AsyncKt.doAsync(this, null, new InsertActivityAction());
    }

    /**
     * Only header is checked for null; email, name, image and file are stored as passed.
     */
    public final void logActivity(final String userEmail, final String userName, String profileImage, String header, String file) {
        Intrinsics.checkParameterIsNotNull(header, "header");
        // The timestamp is taken on the calling thread, so it marks when the activity was logged
        // rather than when the row is written.
        long now = System.currentTimeMillis();
        String appType = this.settings.getAppType();
        ApplicationType applicationType;
        if (appType != null) {
            // App type text maps to VOUCHER for "Voucher" and TIMECLOCK for "Timeclock"; "Verify
            // Only", any other text and null all give VERIFY.
            applicationType = "Voucher".equals(appType) ? ApplicationType.VOUCHER : ("Timeclock".equals(appType) ? ApplicationType.TIMECLOCK : ("Verify Only".equals(appType) ? ApplicationType.VERIFY : ApplicationType.VERIFY));
        } else {
            applicationType = ApplicationType.VERIFY;
        }

        ActivityEntry activity = new ActivityEntry(0L, now, applicationType, userEmail, userName, profileImage, header, file, 1, (DefaultConstructorMarker) null);
        final class LogActivityAction extends Lambda implements Function1 {
            LogActivityAction() {
                super(1);
            }

            public final void invoke(org.jetbrains.anko.AnkoAsyncContext<LogRepository> receiver) {
                Intrinsics.checkParameterIsNotNull(receiver, "receiver$0");
                logs.insertActivity(activity);
            }

            @Override
            public Object invoke(Object o) {
                invoke((org.jetbrains.anko.AnkoAsyncContext) o);
                return Unit.INSTANCE;
            }
        }

        org.jetbrains.anko.AsyncKt.doAsync(this, null, new LogActivityAction());
    }

    /**
     * Each call builds a new paged LiveData over the DAO's activity data source, loading 30
     * entries per page.
     */
    public final LiveData<PagedList<ActivityEntry>> observeActivities() {
        LiveData activities = new LivePagedListBuilder(this.logs.getActivitiesFactory(), 30).build();
        Intrinsics.checkExpressionValueIsNotNull(activities, "LivePagedListBuilder(log\u2026Activities(), 30).build()");
        return activities;
    }

    public final void logSetupEvent(final AuditEvent type) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        final class LogSetupAction extends Lambda implements Function1 {
            LogSetupAction() {
                super(1);
            }

            public final void invoke(org.jetbrains.anko.AnkoAsyncContext<LogRepository> receiver) {
                Intrinsics.checkParameterIsNotNull(receiver, "receiver$0");
                // The audit is built when the task runs, so the email and settings snapshot are
                // read then, not at call time; a missing email throws a NullPointerException on
                // the background thread and no audit is written.
                LogDao logDao = logs;
                long now = System.currentTimeMillis();
                String email = getCredentials().getEmail();
                if (email == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                logDao.insertAudit(new Audit(getSettings().getSnapshot(), 0, now, email, type.getTitleRes(), 0, (DefaultConstructorMarker) null));
            }

            @Override
            public Object invoke(Object o) {
                invoke((org.jetbrains.anko.AnkoAsyncContext) o);
                return Unit.INSTANCE;
            }
        }

        org.jetbrains.anko.AsyncKt.doAsync(this, null, new LogSetupAction());
        // The Answers event is sent from the calling thread right after the audit is only
        // scheduled, so it can go out before the row exists; it is sent only for CHANGED and only
        // once Fabric is initialized.
        if (type == AuditEvent.CHANGED && io.fabric.sdk.android.Fabric.isInitialized()) {
            Answers answers = Answers.getInstance();
            AnswersEvent<CustomEvent> event = new CustomEvent("SetUp");
            event.putCustomAttribute("Type", this.settings.getAppType());
            event.putCustomAttribute("Organization", this.credentials.getSite());
            event.putCustomAttribute("Admin Id", this.credentials.getEmail());
            answers.logCustom((CustomEvent) event);
        }

    }

    /**
     * Deletes every row from all tables of the database; the database object itself stays in use.
     */
    public final void closeDatabase() {
        this.database.clearAllTables();
    }

    public final LiveData<PagedList<Audit>> observeAudits() {
        // Same paging as observeActivities, 30 audits per page, with a new LiveData on every call.
        LiveData audits = new LivePagedListBuilder(this.logs.getAuditsFactory(), 30).build();
        Intrinsics.checkExpressionValueIsNotNull(audits, "LivePagedListBuilder(logs.getAudits(), 30).build()");
        return audits;
    }

    /**
     * All four dependencies are required; a null one fails here, with the database reported under
     * the name "db".
     */
    public LogRepository(Credentials credentials, SettingsStore settings, LogDao logs, LogDatabase database) {
        Intrinsics.checkParameterIsNotNull(credentials, "credentials");
        Intrinsics.checkParameterIsNotNull(settings, "settings");
        Intrinsics.checkParameterIsNotNull(logs, "logs");
        Intrinsics.checkParameterIsNotNull(database, "db");
        this.credentials = credentials;
        this.settings = settings;
        this.logs = logs;
        this.database = database;
    }

}
