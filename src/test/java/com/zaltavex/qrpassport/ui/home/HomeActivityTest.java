/*
 * Robolectric checks of the home screen's routing. A device with a stored name and app type
 * forwards straight to the scan screen and finishes, unless the intent carries the "stay" extra.
 * Done refuses to leave until a device name is entered, then schedules the prune job and opens
 * scan. The static open and signIn helpers are shared with SetupFragmentTest. signIn must run
 * before open so the screen sees stored credentials, and open drains the main looper so any posted
 * redirect has happened before a test looks.
 */
package com.zaltavex.qrpassport.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.zaltavex.qrpassport.ViewIds;
import com.zaltavex.qrpassport.di.Credentials;
import com.zaltavex.qrpassport.settings.SettingsStore;
import com.zaltavex.qrpassport.ui.scan.ScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * The same application context the activity uses, so a SettingsStore built on it reads what
     * the screen wrote.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Builds HomeActivity as Android starts it (with the "stay" extra when asked) and lets it settle. */
    static HomeActivity open(boolean stay) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        if (stay) {
            intent.putExtra("stay", true);
        }
        // setup() drives create, start, post-create, resume and visibility before get() returns
        // the instance.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Runs work the activity posted during startup; without it a deferred redirect to scan
        // could still be pending when the test checks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Stores what sign-in stores, as the app stores it. */
    static void signIn() {
        Credentials credentials = new Credentials(RuntimeEnvironment.getApplication());
        credentials.savePref("secret", "s3cret");
        credentials.savePref("email", "admin@harbourgym.example");
        credentials.savePref("site", "Harbour Street Gym");
    }

    @Test
    public void configuredDeviceOpensScanUnlessToldToStay() {
        SettingsStore settings = new SettingsStore(app);
        settings.setString("device_name", "Front Desk");
        settings.setString("app_type", "Verify Only");

        // Name and app type are both stored, so the plain launch is expected to hand off to scan.
        HomeActivity activity = open(false);
        assertEquals(ScanActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The settings are unchanged from above; only the extra differs, and it keeps the form
        // open.
        HomeActivity stayed = open(true);
        assertNull(shadowOf(stayed).getNextStartedActivity());
        assertTrue(stayed.findViewById(ViewIds.home_done).isShown());
    }

    @Test
    public void doneNeedsDeviceNameThenSchedulesPruneJobAndOpensScan() {
        // Signed in but with no device name, so open(false) stays on home instead of redirecting.
        signIn();
        HomeActivity activity = open(false);
        TabLayout tabs = activity.findViewById(ViewIds.home_tabs);
        ((ViewPager) activity.findViewById(ViewIds.home_pager)).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // From page 2 the first Done only brings the first tab back; validation happens on the
        // next press.
        activity.findViewById(ViewIds.home_done).performClick();
        assertEquals(0, tabs.getSelectedTabPosition());

        activity.findViewById(ViewIds.home_done).performClick();
        TextInputLayout name = activity.findViewById(ViewIds.home_setup_device_name);
        assertEquals("Device Name Required", String.valueOf(name.getError()));
        assertEquals(0, tabs.getSelectedTabPosition());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A press that failed validation must leave nothing scheduled and start nothing.
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        assertTrue(scheduler.getAllPendingJobs().isEmpty());

        name.getEditText().setText("Front Desk");
        activity.findViewById(ViewIds.home_done).performClick();
        List<JobInfo> jobs = scheduler.getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(1, jobs.get(0).getId());
        assertEquals("com.zaltavex.qrpassport.data.DatabaseManagerService", jobs.get(0).getService().getClassName());
        assertEquals(ScanActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Done also persisted the typed name.
        assertEquals("Front Desk", new SettingsStore(app).getDeviceName());
    }
}
