/*
 * Tests of how the setup switches change scanning: a bounding box that is mirrored for the front
 * camera, a beep per scan, face detection gating codes, and the sheet closing itself before a
 * timeout opens the saver. They also cover leaving the scan screen with Back through an admin
 * sign-in dialog. start writes credentials and settings and builds the scan screen, fed from a
 * folder of frame files. Here idle advances the main looper's clock, so minute-long timers run at
 * once, while waitFor polls in real time.
 */
package com.zaltavex.qrpassport.ui.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.ToneGenerator;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import com.zaltavex.qrpassport.TestSupport;
import com.zaltavex.qrpassport.ViewIds;
import com.zaltavex.qrpassport.ui.auth.AuthActivity;
import com.zaltavex.qrpassport.ui.home.HomeActivity;
import com.zaltavex.qrpassport.ui.saver.SaverActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToneGenerator;

import java.time.Duration;

/** The setup switches change what the scan screen does; Back asks for an admin to leave it. */
@RunWith(RobolectricTestRunner.class)
public class ScanSettingsTest {
    @Rule
    public TemporaryFolder frames = new TemporaryFolder();

    /**
     * Read back after failed admin sign-ins to check the stored account was left alone.
     */
    private final SharedPreferences credentials = RuntimeEnvironment.getApplication().getSharedPreferences("QRPASSPORT", 0);
    private ScanActivity activity;

    /** A configured Verify Only device of site 1001, signed in as its admin, with these settings, on the scan screen. */
    private void start(String camera, String... switches) {
        TestSupport.startServer();
        // Committed before the activity is built, so it starts signed in.
        credentials.edit().putString("orgid", "1001").putString("email", "admin@harbourgym.example")
                .putString("password", "harbour-pass-1").putString("api", "ak-a100-7f3c91d2")
                .putString("secret", "sk-a100-e84b0c5a19d7").commit();
        SharedPreferences.Editor settings = RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
                .putString("device_name", "Desk 1").putString("app_type", "Verify Only").putString("gaid", "gaid-1")
                .putString("camera", camera);
        for (String name : switches) {
            settings.putBoolean(name, true);
        }
        settings.commit();
        System.setProperty("camera.frames.dir", frames.getRoot().getPath());
        activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
    }

    @After
    public void noFace() {
        // System properties outlive a test in the same JVM, so the face flag is cleared to keep it
        // from leaking into later tests.
        System.clearProperty("camera.frames.face");
    }

    private String shownName() {
        Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag("user_info");
        // Null when there is no sheet fragment, no view yet or no name view.
        TextView name = sheet == null || sheet.getView() == null ? null : sheet.getView().findViewById(ViewIds.user_info_name);
        return name == null ? null : name.getText().toString();
    }

    private void idle(long millis) {
        // Advances the looper clock and runs the main-thread tasks that come due, without waiting
        // in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void boundingBoxTakesOnlyCodesInsideItMirroredForFrontCameraWithTone() throws Exception {
        start("Front Camera", "bounding_box", "play_sounds");
        // inside the box as the frame lies, outside it once mirrored; then the other way round
        TestSupport.writePassFrame(frames.getRoot(), "001.png", "PASS-1001-ANNA", 200, 276);
        TestSupport.writePassFrame(frames.getRoot(), "002.png", "PASS-1001-DAN", 120, 276);
        // Only the second pass may show, which proves the box was tested after mirroring.
        TestSupport.waitFor(() -> "Dan Moreau".equals(shownName()));
        // play_sounds makes the scan play a beep tone.
        assertEquals(ToneGenerator.TONE_PROP_BEEP, ShadowToneGenerator.getPlayedTones().get(0).type());
    }

    @Test
    public void faceDetectionTakesCodesOutsideTheOffBoxOnlyWithAFace() throws Exception {
        start("Back Camera", "facial_detection");
        // y 80 puts the code outside the box; with no face flag set, it must be ignored.
        TestSupport.writePassFrame(frames.getRoot(), "001.png", "PASS-1001-ANNA", 176, 80);
        long until = System.currentTimeMillis() + 2000;
        TestSupport.waitFor(() -> System.currentTimeMillis() > until);
        // After 2 s of real time nothing is being processed.
        assertNull(activity.controller.getProcessing().getValue());

        // Reported faces are turned on, and the same frame is written again under a new name.
        System.setProperty("camera.frames.face", "true");
        TestSupport.writePassFrame(frames.getRoot(), "002.png", "PASS-1001-ANNA", 176, 80);
        TestSupport.waitFor(() -> "Anna Lindqvist".equals(shownName()));
        // play_sounds is not set here, so no tone is played.
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());
    }

    @Test
    public void sheetClosesByItselfThenTimeOutOpensSaver() throws Exception {
        start("Back Camera", "close_after", "timeout");
        TestSupport.writePassFrame(frames.getRoot(), "001.png", "PASS-1001-DAN", 176, 276);
        TestSupport.waitFor(() -> "Dan Moreau".equals(shownName()));
        // By 59 s of looper time the sheet has closed by itself, and the saver has not opened yet.
        idle(59_000);
        assertNull(shownName());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Another 6 s (65 s in all) reaches the timeout, and the saver opens.
        idle(6_000);
        assertEquals(SaverActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Fills the admin dialog and presses its go-to-settings button.
     */
    private static void signIn(Dialog dialog, String email, String password) {
        ((TextView) dialog.findViewById(ViewIds.auth_dialog_email)).setText(email);
        ((TextView) dialog.findViewById(ViewIds.auth_dialog_password)).setText(password);
        dialog.findViewById(ViewIds.auth_dialog_go_to_settings).performClick();
    }

    @Test
    public void adminExitOpensHomeToStayOrSaysNoAndRestoresCredentials() {
        // a fresh install: signed in on the sign-in screen, set up, Done
        TestSupport.startServer();
        System.setProperty("camera.frames.dir", frames.getRoot().getPath());
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        ((TextInputLayout) auth.findViewById(ViewIds.auth_email)).getEditText().setText("admin@harbourgym.example");
        ((TextInputLayout) auth.findViewById(ViewIds.auth_password)).getEditText().setText("harbour-pass-1");
        auth.findViewById(ViewIds.auth_sign_in_button).performClick();
        // The sign-in screen finishes once sign-in succeeds; its next intent is what opens home.
        TestSupport.waitFor(auth::isFinishing);
        // Home and scan are built from the intents the previous screen started, as the app would
        // pass them on.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(auth).getNextStartedActivity()).setup().get();
        ((TextInputLayout) home.findViewById(ViewIds.home_setup_device_name)).getEditText().setText("Desk 1");
        home.findViewById(ViewIds.home_done).performClick();
        activity = Robolectric.buildActivity(ScanActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Back on the scan screen opens the admin sign-in dialog instead of leaving.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(ViewIds.auth_dialog_message);
        // a wrong password; then a right one of an account that may not set the device up (it signs in first)
        for (String[] attempt : new String[][] {{"admin@harbourgym.example", "wrong"}, {"staff@harbourgym.example", "staff-pass-3"}}) {
            signIn(dialog, attempt[0], attempt[1]);
            // The message is filled in asynchronously, so the test waits for any text.
            TestSupport.waitFor(() -> message.getText().length() > 0);
            assertEquals("Invalid admin email or password", message.getText().toString());
            // Both failures leave the stored api key and email as the first sign-in left them,
            // even after the second account's own sign-in.
            assertEquals("ak-a100-7f3c91d2", credentials.getString("api", null));
            assertEquals("admin@harbourgym.example", credentials.getString("email", null));
        }

        signIn(dialog, "admin@harbourgym.example", "harbour-pass-1");
        // A one-element array lets the polling lambda hand the intent out.
        Intent[] started = new Intent[1];
        TestSupport.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(HomeActivity.class.getName(), started[0].getComponent().getClassName());
        // Home is opened with stay, so it shows setup instead of bouncing back to scan.
        assertTrue(started[0].getBooleanExtra("stay", false));
        assertTrue(activity.isFinishing());
    }
}
