/*
 * Tests of the setup tab on the home screen. Its fields load from stored settings and credentials,
 * leaving the tab writes the form back and records a change audit, and the location switch follows
 * the runtime permission answer. The two reset buttons clear logs and settings only after
 * confirmation. The test opens its own Room handle on the app's database file, created lazily by
 * logs() and closed after each test, to seed rows and count them with raw SQL. Screens are built
 * through HomeActivityTest's helpers, and each test signs in first.
 */
package com.zaltavex.qrpassport.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.room.Room;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;
import com.zaltavex.qrpassport.R;
import com.zaltavex.qrpassport.TestSupport;
import com.zaltavex.qrpassport.ViewIds;
import com.zaltavex.qrpassport.data.ActivityEntry;
import com.zaltavex.qrpassport.data.LogDatabase;
import com.zaltavex.qrpassport.di.Credentials;
import com.zaltavex.qrpassport.settings.SettingsStore;
import com.zaltavex.qrpassport.ui.splash.MainActivity;
import com.zaltavex.qrpassport.ui.views.LabeledSpinner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SetupFragmentTest {
    /**
     * Order matters: answer compares these with the requested names as lists.
     */
    private static final String[] LOCATION = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null until logs() first runs; closeLogs only closes a handle that was opened.
     */
    private LogDatabase logs;

    /** The app's log database, opened the way DatabaseModule opens it. */
    private LogDatabase logs() {
        if (logs == null) {
            // allowMainThreadQueries lets the seeding insert and the count queries run on the test
            // thread, which Room otherwise rejects.
            logs = Room.databaseBuilder(app, LogDatabase.class, "qrpassport").allowMainThreadQueries().build();
        }
        return logs;
    }

    @After
    public void closeLogs() {
        if (logs != null) {
            logs.close();
        }
    }

    private int count(String sql) {
        try (Cursor cursor = logs().query(sql, null)) {
            // Returns the first column of the first row, or 0 for an empty result; for a COUNT(*)
            // query that is the row count, e.g. 1 after one insert.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    private static Spinner spinner(HomeActivity activity, int id) {
        // A LabeledSpinner's inner group holds the Spinner as its second child (index 1); the cast
        // fails if that layout order changes.
        return (Spinner) ((ViewGroup) activity.findViewById(id).findViewById(ViewIds.labeled_spinner_parent)).getChildAt(1);
    }

    @Test
    public void fieldsShowStoredSettingsAndAdvertisingId() {
        HomeActivityTest.signIn();
        SettingsStore settings = new SettingsStore(app);
        settings.setString("device_name", "Front Desk");
        settings.setString("app_type", "Voucher");
        settings.setString("camera", "Back Camera");
        settings.setString("ttl", "10 Days");
        settings.setBoolean("bounding_box", true);
        settings.setBoolean("close_after", true);
        // facial_detection is left unset here, so its switch is expected to be off below.
        settings.setBoolean("use_data", true);

        HomeActivity activity = HomeActivityTest.open(true);
        // The site line comes from the "site" value signIn stored, not from settings.
        assertEquals("Harbour Street Gym", ((TextView) activity.findViewById(ViewIds.current_site)).getText().toString());
        assertEquals("Front Desk", ((TextInputLayout) activity.findViewById(ViewIds.home_setup_device_name)).getEditText().getText().toString());
        assertEquals("Voucher", ((LabeledSpinner) activity.findViewById(ViewIds.home_spinner_app_type)).getSelectedItem());
        assertEquals("Back Camera", spinner(activity, ViewIds.camera_direction).getSelectedItem());
        assertEquals("10 Days", spinner(activity, ViewIds.ttl_spinner).getSelectedItem());
        assertTrue(((Switch) activity.findViewById(ViewIds.overlay)).isChecked());
        assertTrue(((Switch) activity.findViewById(ViewIds.close_after_scan_switch)).isChecked());
        assertFalse(((Switch) activity.findViewById(ViewIds.facial_detection)).isChecked());
        assertTrue(((Switch) activity.findViewById(ViewIds.cellular_data)).isChecked());

        TextView deviceId = activity.findViewById(ViewIds.device_id);
        // The advertising id is fetched in the background, so the test polls until it is stored
        // before comparing the shown text.
        TestSupport.waitFor(() -> new SettingsStore(app).getGaid() != null);
        assertEquals(new SettingsStore(app).getGaid(), deviceId.getText().toString());
        // leaving the tab saves the form as shown
        ((ViewPager) activity.findViewById(ViewIds.home_pager)).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new SettingsStore(app).getSnapshot().getShouldUseData());
    }

    @Test
    public void leavingTabStoresFormWithChangedAudit() {
        HomeActivityTest.signIn();
        HomeActivity activity = HomeActivityTest.open(false);
        ((TextInputLayout) activity.findViewById(ViewIds.home_setup_device_name)).getEditText().setText("Lobby");
        // Index 2 of the app type spinner is "Voucher" and index 0 of the TTL spinner is "1 Day",
        // as the saved values below confirm.
        spinner(activity, ViewIds.home_spinner_app_type).setSelection(2);
        spinner(activity, ViewIds.ttl_spinner).setSelection(0);
        // Facial detection starts off, so one click turns it on.
        activity.findViewById(ViewIds.facial_detection).performClick();
        activity.findViewById(ViewIds.overlay).performClick();
        // The overlay switch writes through immediately, while the other fields wait for the tab
        // change.
        assertTrue("overlay saves at once", new SettingsStore(app).getBoundingBox());

        ((ViewPager) activity.findViewById(ViewIds.home_pager)).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        SettingsStore saved = new SettingsStore(app);
        assertEquals("Lobby", saved.getDeviceName());
        assertEquals("Voucher", saved.getAppType());
        assertEquals("1 Day", saved.getTtl());
        assertTrue(saved.getFaceDetection());
        // The audit row stores the string resource id as an integer in typeTitle, together with
        // the new device name. It is written asynchronously, hence the polling, and exactly one
        // row must match.
        TestSupport.waitFor(() -> count("SELECT COUNT(*) FROM audit WHERE typeTitle = " + R.string.audit_title_changed + " AND deviceName = 'Lobby'") == 1);
    }

    /** Answers the pending permission request the way Android delivers it, granting or denying both. */
    private static void answer(HomeActivity activity, int result) {
        ShadowActivity shadow = shadowOf(activity);
        // The permission request arrives as an intent started for a result, carrying the
        // permission names.
        Intent ask = shadow.getNextStartedActivityForResult().intent;
        String[] names = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(Arrays.asList(LOCATION), Arrays.asList(names));
        // 0 and -1 are the values of PackageManager.PERMISSION_GRANTED and PERMISSION_DENIED.
        // Permissions are granted on the shadow only for a grant, so later permission checks agree
        // with the delivered answer.
        if (result == 0) {
            shadow.grantPermissions(names);
        }
        // The result intent echoes the names and gives one result per permission, matching the two
        // requested.
        shadow.receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result, result}));
    }

    @Test
    public void locationSwitchAsksForPermissionAndFollowsTheAnswer() {
        HomeActivityTest.signIn();
        HomeActivity activity = HomeActivityTest.open(false);
        Switch location = activity.findViewById(ViewIds.include_location);

        location.performClick();
        // A denial turns the switch back off and stores false.
        answer(activity, -1);
        assertFalse(location.isChecked());
        assertFalse(new SettingsStore(app).getLocation());

        location.performClick();
        // A grant keeps it on and stores true.
        answer(activity, 0);
        assertTrue(location.isChecked());
        assertTrue(new SettingsStore(app).getLocation());

        // off, then on again with both permissions granted: no request, location on
        location.performClick();
        assertFalse(new SettingsStore(app).getLocation());
        location.performClick();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(new SettingsStore(app).getLocation());
    }

    /** Opens the reset dialog behind the given view, checks Cancel only closes it, then confirms. */
    private void confirmReset(int view, String message) {
        HomeActivityTest.signIn();
        new SettingsStore(app).setString("device_name", "Front Desk");
        // One activity row gives the reset something to clear, so the count can drop from 1 to 0.
        logs().getLogDao().insertActivity(new ActivityEntry(0, 1L, HomeController.ApplicationType.VERIFY, "m@x", "M", null, "Verified", null));
        // The controller is kept so the activity can be paused after confirming.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity activity = controller.get();
        // Negative runs first, so Cancel is proven harmless before the positive press clears
        // everything.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            activity.findViewById(view).performClick();
            // Each click opens a new dialog, so the latest one is fetched on every pass.
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            if (button == DialogInterface.BUTTON_NEGATIVE) {
                assertEquals("Front Desk", new SettingsStore(app).getDeviceName());
                assertEquals(1, count("SELECT COUNT(*) FROM activity"));
                assertNull(shadowOf(activity).getNextStartedActivity());
            }
        }
        // Confirming restarts at MainActivity and finishes home.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The cleared log and settings are checked only after the activity has been paused.
        controller.pause();
        assertEquals(0, count("SELECT COUNT(*) FROM activity"));
        assertNull(new SettingsStore(app).getDeviceName());
    }

    @Test
    public void resetSiteClearsLogsAndSettingsButKeepsSignIn() {
        // The message names the site stored by signIn; a site reset leaves the secret in place.
        confirmReset(ViewIds.reset_site, "Resetting Site will clear all data associated with Harbour Street Gym.");
        assertNotNull(new Credentials(app).getSecret());
    }

    @Test
    public void resetDeviceAlsoSignsOut() {
        // A device reset clears the secret and email as well, signing the admin out.
        confirmReset(ViewIds.reset_device, "Resetting Device will clear all data associated with Harbour Street Gym. And log you out.");
        assertNull(new Credentials(app).getSecret());
        assertNull(new Credentials(app).getEmail());
    }
}
