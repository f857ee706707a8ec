/*
 * Robolectric tests that start MainActivity against a local API server and check where it sends
 * the user: AuthActivity with no stored secret, HomeActivity with one, and an alert dialog when
 * the version check is rejected or the server can't be reached. startedActivity builds and sets up
 * the activity, waits until it is finishing, and then reads the class of the next activity it
 * started.
 */
package com.zaltavex.qrpassport.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import com.zaltavex.qrpassport.TestSupport;
import com.zaltavex.qrpassport.di.Credentials;
import com.zaltavex.qrpassport.ui.auth.AuthActivity;
import com.zaltavex.qrpassport.ui.home.HomeActivity;

import java.io.StringReader;

import apiserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts MainActivity and waits for the activity it opens. */
    private static String startedActivity() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The next started activity is read only once the activity is finishing; if none was
        // started by then, getNextStartedActivity gives null and getComponent throws.
        TestSupport.waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void noStoredSecretOpensSignIn() {
        TestSupport.startServer();
        assertEquals(AuthActivity.class.getName(), startedActivity());
    }

    @Test
    public void storedSecretOpensHome() {
        TestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        new Credentials(app).savePref("secret", "sk-a100-e84b0c5a19d7");
        assertEquals(HomeActivity.class.getName(), startedActivity());
    }

    @Test
    public void rejectedVersionShowsServersMessage() {
        // Port 0 takes a free port, and start throws IllegalStateException when API_SIGNING_KEY is
        // unset. The data lists only version "2" for this platform, so any other version the app
        // sends makes appVersionStatus fail with "Invalid params", which is the text the dialog
        // must show.
        ApiServer server = ApiServer.start(0, new StringReader(
                "{\"apps\":[{\"platform\":\"android:qrpassport\",\"versions\":[\"2\"]}],\"sites\":[],\"admins\":[],\"members\":[]}"));
        try {
            System.setProperty("api.base.url", server.baseUrl());
            Robolectric.buildActivity(MainActivity.class).setup();
            TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals("Invalid params", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        } finally {
            // Stopping in finally frees the port even when the wait or the assertion fails.
            server.stop();
        }
    }

    @Test
    public void unreachableServerShowsTryAgainDialog() throws Exception {
        TestSupport.useClosedPort();
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("An error occurred, please try again", shadowOf(dialog).getMessage().toString());
    }
}
