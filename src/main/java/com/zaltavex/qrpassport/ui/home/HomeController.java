/*
 * Connects the home screen to storage. It reads and writes keyed values in SettingsStore, hands
 * the log repository's paged activity and audit streams to observers tied to a lifecycle, and
 * deletes entries. loadAdvertisingId fetches the id on a background thread through Anko's doAsync
 * and publishes it through LiveData. saveSettings reduces the application type to one of three
 * labels, writes every setting, and then logs a CHANGED audit event. logout and clearData close
 * the database before they clear stored data. The done callback must be set with setDone before
 * getDone is called, or getDone throws.
 */
package com.zaltavex.qrpassport.ui.home;

import android.app.job.JobInfo;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.zaltavex.qrpassport.R;
import com.zaltavex.qrpassport.di.Credentials;
import com.zaltavex.qrpassport.data.ActivityEntry;
import com.zaltavex.qrpassport.data.Audit;
import com.zaltavex.qrpassport.data.TimeConstants;
import com.zaltavex.qrpassport.repository.LogRepository;
import com.zaltavex.qrpassport.settings.SettingsStore;

import kotlin.jvm.internal.Intrinsics;

public final class HomeController {

  /**
   * Kinds of audit event, each tied to the string resource id of its title.
   */
  public enum AuditEvent {
    VIEWED(R.string.audit_title_viewed),
    CHANGED(R.string.audit_title_changed),
    LOGIN(R.string.audit_title_login);

    private final int titleRes;

    AuditEvent(int titleRes) {
      this.titleRes = titleRes;
    }

    public final int getTitleRes() {
      return titleRes;
    }
  }

  /**
   * Each label is the value stored under "app_type" and the string that saveSettings matches its
   * input against.
   */
  public enum ApplicationType {
    VERIFY("Verify Only"),
    TIMECLOCK("Timeclock"),
    VOUCHER("Voucher");

    private final String label;

    ApplicationType(String label) {
      this.label = label;
    }

    public final String getLabel() {
      return label;
    }
  }

  private final SettingsStore settings;
  private final LogRepository loggingRepository;
  private final Credentials credentials;
  /**
   * Stays null until setDone is called; getDone throws while it is null.
   */
  public kotlin.jvm.functions.Function0<Boolean> done;

  public HomeController(
      SettingsStore settings, LogRepository loggingRepository,
      Credentials credentials) {
    Intrinsics.checkParameterIsNotNull(settings, "settings");
    Intrinsics.checkParameterIsNotNull(loggingRepository, "loggingRepository");
    Intrinsics.checkParameterIsNotNull(credentials, "credentials");
    this.settings = settings;
    this.loggingRepository = loggingRepository;
    this.credentials = credentials;
  }

  /**
   * The returned data receives the advertising id once it is fetched. On any exception null is
   * published in place of "loading", and nothing is stored under "gaid".
   */
  public final LiveData<String> loadAdvertisingId(Context context) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    final MutableLiveData<String> liveData = new MutableLiveData<>();
    // The placeholder is set synchronously, so observers see "loading" before the background fetch
    // posts a result.
    liveData.setValue("loading");
    // Fetches the advertising id in the background and stores it in the settings.
    org.jetbrains.anko.AsyncKt.doAsync(this, null, new kotlin.jvm.functions.Function1() {
      public final void load(org.jetbrains.anko.AnkoAsyncContext<HomeController> receiver$0) {
        Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
        try {
          AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
          MutableLiveData<String> target = liveData;
          Intrinsics.checkExpressionValueIsNotNull(info, "info");
          // postValue is needed here because this block runs off the main thread, where setValue
          // is not allowed.
          target.postValue(info.getId());
          SettingsStore settings = HomeController.this.getSettings();
          String id = info.getId();
          Intrinsics.checkExpressionValueIsNotNull(id, "info.id");
          settings.setString("gaid", id);
        } catch (Exception e) {
          e.printStackTrace();
          liveData.postValue(null);
        }
      }

      @Override
      public Object invoke(Object obj) {
        // Adapts the Function1 that doAsync expects to load; returning Unit satisfies the Kotlin
        // function type.
        load((org.jetbrains.anko.AnkoAsyncContext) obj);
        return kotlin.Unit.INSTANCE;
      }
    });
    return liveData;
  }

  public final SettingsStore getSettings() {
    return this.settings;
  }

  public final void observeEntries(LifecycleOwner owner, Observer<androidx.paging.PagedList<ActivityEntry>> observer) {
    Intrinsics.checkParameterIsNotNull(owner, "owner");
    Intrinsics.checkParameterIsNotNull(observer, "observer");
    // Because the observer is bound to owner, LiveData stops delivering to it once owner is
    // destroyed.
    this.loggingRepository.observeActivities().observe(owner, observer);
  }

  public final void deleteAuditEntry(ActivityEntry activity) {
    Intrinsics.checkParameterIsNotNull(activity, "activity");
    this.loggingRepository.deleteActivity(activity);
  }

  public final void setDone(kotlin.jvm.functions.Function0<Boolean> done) {
    Intrinsics.checkParameterIsNotNull(done, "<set-?>");
    this.done = done;
  }

  public final void saveSettings(
      String deviceName,
      String applicationType, String cameraDirection, String ttl, boolean location, boolean useData,
      boolean boundingBox, boolean faceDetection, boolean playSounds, boolean includeImage,
      boolean timeout, boolean closeAfter) {
    Intrinsics.checkParameterIsNotNull(deviceName, "deviceName");
    Intrinsics.checkParameterIsNotNull(applicationType, "applicationType");
    Intrinsics.checkParameterIsNotNull(cameraDirection, "cameraDirection");
    Intrinsics.checkParameterIsNotNull(ttl, "ttl");
    ApplicationType at;
    // The hash selects a candidate case and equals confirms it. Any other string falls back to
    // TIMECLOCK: "Voucher" gives VOUCHER, but "voucher" gives TIMECLOCK.
    switch (applicationType.hashCode()) {
      case -1990121842:
        if (applicationType.equals("Voucher")) {
          at = ApplicationType.VOUCHER;
          break;
        }
        at = ApplicationType.TIMECLOCK;
        break;
      case -339671309:
        if (applicationType.equals("Verify Only")) {
          at = ApplicationType.VERIFY;
          break;
        }
        at = ApplicationType.TIMECLOCK;
        break;
      case 2044092737:
        // The result of this equals is discarded and control falls into default, so "Timeclock"
        // maps to TIMECLOCK like any unmatched input.
        applicationType.equals("Timeclock");
      default:
        at = ApplicationType.TIMECLOCK;
        break;
    }
    this.settings.setString("device_name", deviceName);
    // The stored value is the label, not the raw input, so an unknown type is saved as
    // "Timeclock".
    this.settings.setString("app_type", at.getLabel());
    this.settings.setString("camera", cameraDirection);
    this.settings.setString("ttl", ttl);
    this.settings.setBoolean("location", location);
    this.settings.setBoolean("use_data", useData);
    this.settings.setBoolean("bounding_box", boundingBox);
    this.settings.setBoolean("facial_detection", faceDetection);
    this.settings.setBoolean("play_sounds", playSounds);
    this.settings.setBoolean("include_image", includeImage);
    this.settings.setBoolean("timeout", timeout);
    this.settings.setBoolean("close_after", closeAfter);
    // The CHANGED event is logged only after every key has been written.
    this.loggingRepository.logSetupEvent(AuditEvent.CHANGED);
  }

  public final void setLocationEnabled(boolean enable) {
    this.settings.setBoolean("location", enable);
  }

  /**
   * Builds a persisted daily periodic job for the DatabaseManagerService component. Because the
   * job id is 1, scheduling another job with id 1 replaces this one.
   */
  public final JobInfo buildJobInfo() {
    ComponentName jobService = new ComponentName("com.zaltavex.qrpassport",
        "com.zaltavex.qrpassport.data.DatabaseManagerService");
    android.app.job.JobInfo.Builder jobInfo = new android.app.job.JobInfo.Builder(1, jobService);
    // A persisted job survives a reboot only if the app holds the RECEIVE_BOOT_COMPLETED
    // permission.
    jobInfo.setPersisted(true);
    jobInfo.setPeriodic((long) TimeConstants.getMillisPerDay());
    JobInfo build = jobInfo.build();
    Intrinsics.checkExpressionValueIsNotNull(build, "jobInfo.build()");
    return build;
  }

  public final void observeSessions(LifecycleOwner owner, Observer<androidx.paging.PagedList<Audit>> observer) {
    Intrinsics.checkParameterIsNotNull(owner, "owner");
    Intrinsics.checkParameterIsNotNull(observer, "observer");
    this.loggingRepository.observeAudits().observe(owner, observer);
  }

  public final void setUseData(boolean enable) {
    this.settings.setBoolean("use_data", enable);
  }

  public final kotlin.jvm.functions.Function0<Boolean> getDone() {
    kotlin.jvm.functions.Function0<Boolean> done = this.done;
    if (done != null) {
      return done;
    }
    // Throws when setDone was never called; the throw null after it only gives Java a path that
    // does not return.
    Intrinsics.throwUninitializedPropertyAccessException("done");
    throw null;
  }

  public final void setBoundingBox(boolean enable) {
    this.settings.setBoolean("bounding_box", enable);
  }

  /**
   * A blank device name ("") counts as unconfigured, as does a null device name or a null app
   * type. The full settings snapshot is logged before the check.
   */
  public final boolean isConfigured() {
    Log.d("Settings", String.valueOf(this.settings.getSnapshot()));
    return this.settings.getDeviceName() != null && !Intrinsics.areEqual(this.settings.getDeviceName(), "") &&
        this.settings.getAppType() != null;
  }

  public final void logout() {
    // The database is closed first, then credentials and settings are cleared.
    this.loggingRepository.closeDatabase();
    this.credentials.clear();
    this.settings.clear();
    Log.d("Settings", String.valueOf(this.settings.getSnapshot()));
  }

  /**
   * Same as logout except that credentials are kept.
   */
  public final void clearData() {
    this.loggingRepository.closeDatabase();
    this.settings.clear();
  }
}
