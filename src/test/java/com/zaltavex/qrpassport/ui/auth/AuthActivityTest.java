/*
 * Drives the sign-in screen end to end against the local ApiServer. signIn fills the email and
 * password fields and clicks the button. Success shows as the activity finishing after starting
 * HomeActivity. Failure shows as the shared invalid-login snackbar, with the button enabled again
 * and the activity still open. The cases are field validation without a request, a one-site
 * account that stores credentials and logs a login audit, a several-site account that shows a
 * picker, and four rejected sign-ins.
 */
package com.zaltavex.qrpassport.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.zaltavex.qrpassport.R;
import com.zaltavex.qrpassport.TestSupport;
import com.zaltavex.qrpassport.ViewIds;
import com.zaltavex.qrpassport.data.LogDatabase;
import com.zaltavex.qrpassport.data.di.DatabaseModule;
import com.zaltavex.qrpassport.di.Credentials;
import com.zaltavex.qrpassport.ui.home.HomeActivity;

import java.io.StringReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apiserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static TextInputLayout field(AuthActivity activity, int id) {
        return activity.findViewById(id);
    }

    private static AuthActivity signIn(String email, String password) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the fields are filled.
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class).setup().get();
        field(activity, ViewIds.auth_email).getEditText().setText(email);
        field(activity, ViewIds.auth_password).getEditText().setText(password);
        activity.findViewById(ViewIds.auth_sign_in_button).performClick();
        return activity;
    }

    private static void assertOpensHome(AuthActivity activity) {
        // getNextStartedActivity removes the intent it returns, so each sign-in is checked against
        // its own start.
        TestSupport.waitFor(activity::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static void assertInvalidLogin(AuthActivity activity) {
        int snackbarText = com.google.android.material.R.id.snackbar_text;
        // The snackbar's text view is looked up by the Material library's id; it appears only
        // after the asynchronous sign-in fails.
        TestSupport.waitFor(() -> activity.findViewById(snackbarText) != null);
        assertEquals("Invalid email or password", ((TextView) activity.findViewById(snackbarText)).getText().toString());
        // An enabled button and a running activity mean the user can try again.
        assertTrue(activity.findViewById(ViewIds.auth_sign_in_button).isEnabled());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void badInputShowsBothFieldErrorsWithoutRequest() throws Exception {
        // A listener on a free loopback port, with a backlog of 1, stands in for the server; any
        // request the screen sent would connect to it.
        try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("api.base.url", "http://127.0.0.1:" + listener.getLocalPort() + "/api/");
            // The email has no dot in its domain and the password is empty, so both validation
            // errors are expected.
            AuthActivity activity = signIn("admin@harbourgym", "");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Enter a valid email address", field(activity, ViewIds.auth_email).getError().toString());
            assertEquals("Enter your password", field(activity, ViewIds.auth_password).getError().toString());
            // accept can time out after 500 ms only if no connection arrived, which shows that
            // validation stopped the request.
            listener.setSoTimeout(500);
            assertThrows(SocketTimeoutException.class, listener::accept);
        }
    }

    @Test
    public void oneSiteSignsInStoresCredentialsAndLogsLogin() {
        TestSupport.startServer();
        // This account has one site, so no picker appears and home opens directly.
        assertOpensHome(signIn("admin@harbourgym.example", "harbour-pass-1"));
        Credentials stored = new Credentials(app);
        // the password is not kept in the preferences
        assertEquals(Arrays.asList("ak-a100-7f3c91d2", "sk-a100-e84b0c5a19d7", "1001", "Harbour Street Gym", "admin@harbourgym.example", null),
                Arrays.asList(stored.getApiKey(), stored.getSecret(), stored.getOrgId(), stored.getSite(), stored.getEmail(),
                        app.getSharedPreferences("QRPASSPORT", 0).getString("password", null)));
        // A second database instance on the app's log file is opened for reading and is closed at
        // the end.
        LogDatabase db = new DatabaseModule().provideLogDatabase(app);
        TestSupport.waitFor(() -> {
            // typeTitle stores the login title's resource id. The audit write is asynchronous, so
            // the query is polled.
            try (Cursor c = db.query("SELECT userEmail FROM audit WHERE typeTitle = ?", new Object[] {R.string.audit_title_login})) {
                return c.moveToFirst() && c.getString(0).equals("admin@harbourgym.example");
            }
        });
        db.close();
    }

    @Test
    public void severalSitesShowPickerAndThePickSignsIn() {
        TestSupport.startServer();
        AuthActivity activity = signIn("manager@northfield.example", "northfield-2");
        // An account with three sites gets a dialog instead of going home.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        RecyclerView list = ShadowAlertDialog.getLatestAlertDialog().findViewById(ViewIds.org_options_list);
        // Waits until the dialog's list has laid out all three rows.
        TestSupport.waitFor(() -> list.getChildCount() == 3);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(ViewIds.org_option_item_name)).getText().toString());
        }
        assertEquals(Arrays.asList("Northfield Campus", "Northfield Annex", "Northfield Pool"), names);
        // Picking the second row must sign in with that row's site, which Credentials then holds.
        list.getChildAt(1).performClick();
        assertOpensHome(activity);
        assertEquals("Northfield Annex", new Credentials(app).getSite());
    }

    @Test
    public void wrongPasswordNoSitesMissingPermissionOrSessionErrorShowInvalidLogin() throws Exception {
        // a member shares the first admin's access key, so that admin's account.self (signed with its own secret) fails
        String data = new String(ApiServer.class.getResourceAsStream("data.json").readAllBytes(), StandardCharsets.UTF_8);
        TestSupport.startServer(new StringReader(data.replace("ak-m1001-d41e7b09", "ak-a100-7f3c91d2")));
        AuthActivity activity = signIn("admin@harbourgym.example", "harbour-pass-2");
        // The button is disabled right after the click, while the request is in flight.
        assertFalse(activity.findViewById(ViewIds.auth_sign_in_button).isEnabled());
        assertInvalidLogin(activity);
        // The remaining cases, in the order the test name gives: an account with no sites, one
        // missing permission, and the session error described above.
        assertInvalidLogin(signIn("nosites@harbourgym.example", "nosites-4"));
        assertInvalidLogin(signIn("staff@harbourgym.example", "staff-pass-3"));
        assertInvalidLogin(signIn("admin@harbourgym.example", "harbour-pass-1"));
    }
}
