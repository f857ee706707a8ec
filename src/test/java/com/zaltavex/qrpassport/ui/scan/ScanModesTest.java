/*
 * End-to-end tests of the scan screen in each app type (Verify Only, Voucher, Timeclock) against a
 * local ApiServer. start writes the sign-in and setup preferences and points the camera at a
 * temporary folder. Each scan writes a PNG holding a pass there and waits until the result sheet
 * shows the expected title. Helpers read the sheet's texts, press its button and read the picker
 * rows, and assertLog reads the activity table through a separate Room handle. Because the same
 * kind of request goes out at most once per 1.2 s, pause and close wait 1.3 s before the next
 * scan, and closeAndShowTooSoon shows that a dropped code leaves the screen ready.
 */
package com.zaltavex.qrpassport.ui.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.zaltavex.qrpassport.TestSupport;
import com.zaltavex.qrpassport.ViewIds;
import com.zaltavex.qrpassport.data.LogDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.StringReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apiserver.ApiServer;

/** Scanning a pass in each mode shows the result sheet, and the server's state follows. */
@RunWith(RobolectricTestRunner.class)
public class ScanModesTest {
    @Rule
    public TemporaryFolder frames = new TemporaryFolder();

    /**
     * Kept so tests can ask it for balances and clock-in state, and stop it.
     */
    private ApiServer server;
    private ActivityController<ScanActivity> screen;
    private ScanActivity activity;
    private int frame;
    /**
     * Filled by assertLog with each row's fileLocation, in id order, for
     * includeImageStoresEachResultsOwnFrame.
     */
    private final List<String> files = new ArrayList<>();

    /** A configured device (site 1001) in this mode with these switches on, on the scan screen. */
    private void start(String appType, String... switches) {
        start(TestSupport.startServer(), appType, switches);
    }

    private void start(ApiServer server, String appType, String... switches) {
        this.server = server;
        // Set before the screen is built below, like every setting that follows.
        System.setProperty("api.base.url", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the values are stored before the activity starts
        // reading them.
        app.getSharedPreferences("QRPASSPORT", 0).edit().putString("orgid", "1001")
                .putString("email", "admin@harbourgym.example").commit();
        SharedPreferences.Editor settings = app.getSharedPreferences("settings", 0).edit();
        // Each named switch is stored true; switches not named stay unset.
        for (String name : switches) {
            settings.putBoolean(name, true);
        }
        settings.putString("device_name", "Desk 1").putString("app_type", appType).putString("gaid", "gaid-1").commit();
        System.setProperty("camera.frames.dir", frames.getRoot().getPath());
        screen = Robolectric.buildActivity(ScanActivity.class).setup();
        activity = screen.get();
    }

    /** Shows the pass to the camera and waits for the sheet titled title. */
    private void scan(String pass, String title) throws Exception {
        scan(pass, title, 176);
    }

    /** The same, the code centred at x (y 276). */
    private void scan(String pass, String title, int x) throws Exception {
        // Zero-padded names such as 000.png and 001.png sort in the order they were written.
        TestSupport.writePassFrame(frames.getRoot(), String.format("%03d.png", frame++), pass, x, 276);
        await(title);
    }

    private void await(String title) {
        try {
            // On timeout the catch repeats the comparison, so the failure reports the expected and
            // actual titles instead of a bare timeout.
            TestSupport.waitFor(() -> title.equals(text(ViewIds.user_info_title)));
        } catch (AssertionError e) {
            assertEquals(title, text(ViewIds.user_info_title));
        }
    }

    /** The text the open sheet shows in this view, null when no sheet shows. */
    private String text(int id) {
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("user_info");
        // A sheet counts as open only with a fragment, a dialog and that dialog showing; a
        // cancelled sheet whose fragment lingers reads as closed.
        boolean open = sheet != null && sheet.getDialog() != null && sheet.getDialog().isShowing();
        return open ? ((TextView) sheet.getDialog().findViewById(id)).getText().toString() : null;
    }

    private View sheetView(int id) {
        // Unlike text, this assumes the sheet fragment exists and throws otherwise.
        return activity.getSupportFragmentManager().findFragmentByTag("user_info").getView().findViewById(id);
    }

    /** Presses the sheet's button and returns the picker's rows (none when no picker opened). */
    private List<View> press() {
        sheetView(ViewIds.optional_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<View> rows = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog yields rows only if it is showing and holds the options list; a
        // message dialog or a closed one gives no rows.
        RecyclerView list = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(ViewIds.org_options_list);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static List<String> labels(List<View> rows) {
        List<String> labels = new ArrayList<>();
        for (View row : rows) {
            labels.add(((TextView) row.findViewById(ViewIds.org_option_item_name)).getText().toString());
        }
        return labels;
    }

    /** Presses the sheet's button and picks the row showing label. */
    private void pick(String label) {
        List<View> rows = press();
        int index = labels(rows).indexOf(label);
        assertTrue(label + " not in " + labels(rows), index >= 0);
        rows.get(index).performClick();
    }

    /** Waits for the activity log to hold these entries ("header name", " +image" when a file was stored). */
    private void assertLog(String... expected) {
        // A second handle on the app's database file. It is closed below before the final
        // assertion, so it is released even when that assertion fails.
        LogDatabase db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), LogDatabase.class, "qrpassport").build();
        List<String> entries = new ArrayList<>();
        try {
            TestSupport.waitFor(() -> {
                // Both lists restart on every poll, so they hold one consistent snapshot.
                entries.clear();
                files.clear();
                String sql = "SELECT header, userName, fileLocation FROM activity ORDER BY id";
                try (Cursor c = db.getOpenHelper().getReadableDatabase().query(sql)) {
                    while (c.moveToNext()) {
                        // A null userName becomes the text "null" through concatenation, which is
                        // why voucher entries read "Redeem Credits null"; rows with a stored file
                        // get " +image".
                        entries.add(c.getString(0) + " " + c.getString(1) + (c.isNull(2) ? "" : " +image"));
                        files.add(c.getString(2));
                    }
                }
                // Polling stops once enough rows exist; the exact list is compared afterwards, so
                // extra rows still fail.
                return entries.size() >= expected.length;
            });
        } catch (AssertionError e) {
            // shown below
        }
        db.close();
        assertEquals(Arrays.asList(expected), entries);
    }

    /** Closes the sheet once the next code may be sent (1.2 s after the last). */
    private void close() {
        // Waiting first keeps the next scan's request from being dropped as too soon.
        pause();
        sheetView(ViewIds.user_info_close).performClick();
        TestSupport.waitFor(() -> text(ViewIds.user_info_title) == null);
    }

    /** Closes the sheet at once and shows pass: its request comes within 1.2 s of the last of its kind, so it's dropped. */
    private void closeAndShowTooSoon(String pass) throws Exception {
        sheetView(ViewIds.user_info_close).performClick();
        TestSupport.writePassFrame(frames.getRoot(), String.format("%03d.png", frame++), pass, 176, 276);
        // After 1.7 s the window has passed, so the following scan is no longer too soon, and the
        // dropped pass must not have opened a sheet.
        idle(1700); // its request and the next one's 1.2 s apart
        assertNull(text(ViewIds.user_info_title));
    }

    /** The same kind of request is sent again only after 1.2 s. */
    private void pause() {
        // 1.3 s gives 0.1 s of margin over the 1.2 s gap.
        idle(1300);
    }

    private void idle(long millis) {
        // Real wall-clock time, not looper time: waitFor polls until the deadline passes.
        long until = System.currentTimeMillis() + millis;
        TestSupport.waitFor(() -> System.currentTimeMillis() > until);
    }

    @Test
    public void verifyOnlyShowsMemberOrServerReason() throws Exception {
        // Port 0 lets the system choose a free port.
        ServerSocket photos = new ServerSocket(0); // takes the photo request, never answers
        String data = new String(ApiServer.class.getResourceAsStream("data.json").readAllBytes(), StandardCharsets.UTF_8);
        // The bundled data has its photo base URL rewritten to the silent socket, so photo loads
        // hang until they fail.
        start(ApiServer.start(0, new StringReader(data.replace("https://images.example/",
                "http://127.0.0.1:" + photos.getLocalPort() + "/"))), "Verify Only");
        scan("PASS-1001-ANNA", "Verified");
        assertEquals("Anna Lindqvist", text(ViewIds.user_info_name));
        // back (or a tap outside) cancels the sheet while the photo loads (it fails in about 5 s), and the sheet stays
        // closed when the screen comes back
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("user_info")).getDialog().cancel();
        // 6.5 s outlasts the photo failure, so a late callback would have had its chance to reopen
        // the sheet.
        idle(6500);
        // A full pause, stop, start, resume cycle, as when the screen is left and returned to.
        screen.pause().stop().start().resume();
        assertNull(text(ViewIds.user_info_title));
        // A pass of site 2001 scanned on a site 1001 device is refused by the server.
        scan("PASS-2001-EVE", "Invalid User");
        assertEquals("Pass is not valid at this site", text(ViewIds.user_info_name).trim());
        // a code dropped as too soon leaves the screen ready for the next
        closeAndShowTooSoon("PASS-1001-DAN");
        scan("PASS-1001-FAY", "Verified");
        // The dropped pass wrote no log entry. The refused entry's stored name ends in a space,
        // hence the trailing space here and the trim above.
        assertLog("Verified Anna Lindqvist", "Invalid User Pass is not valid at this site ", "Verified Fay Osei");
        server.stop();
        photos.close();
    }

    @Test
    public void voucherRedeemsPickedProductWithLocationOrSaysNoCredit() throws Exception {
        // A simulated GPS fix, set before start, for the location switch to pick up.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.5);
        here.setLongitude(-0.1);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(here);
        start("Voucher", "location");
        scan("PASS-1001-ANNA", "Redeem Credits");
        assertEquals("Credits 10.0", text(ViewIds.user_info_name));
        pause();
        pick("Coffee\nCost: 1.0 Credits");
        await("Redeemed!");
        // Coffee costs 1.0, so the balance goes from 10.0 to 9.0 both on the sheet and on the
        // server.
        assertEquals("Credits 9.0", text(ViewIds.user_info_name));
        assertEquals(9.0, server.balance("M-1001"), 0);
        close();
        scan("PASS-1001-BEN", "No Credit Available");
        // With no credit the pick button is hidden.
        assertEquals(View.GONE, sheetView(ViewIds.optional_button).getVisibility());
        closeAndShowTooSoon("PASS-1001-FAY");
        scan("PASS-1001-CARA", "Redeem Credits");
        pause();
        // Smoothie costs 2.5, and the server refuses it with "Insufficient balance".
        pick("Smoothie\nCost: 2.5 Credits");
        await("Invalid User");
        assertEquals("Insufficient balance", text(ViewIds.user_info_name).trim());
        // Voucher entries carry no user name, and the pass dropped as too soon is absent.
        assertLog("Redeem Credits null", "Redeemed! null", "No Credit Available null", "Redeem Credits null",
                "Invalid User Insufficient balance ");
    }

    @Test
    public void timeclockClocksInWithShiftChoiceAndOut() throws Exception {
        start("Timeclock");
        scan("PASS-1001-ANNA", "Clock In");
        assertEquals("Anna Lindqvist", text(ViewIds.user_info_name));
        pause();
        // An optional shift: both shifts plus a "No Specific Shift" choice.
        assertEquals(Arrays.asList("Front desk 06:00-14:00", "Front desk 14:00-22:00", "No Specific Shift"), labels(press()));
        pick("No Specific Shift");
        await("Clocked In!");
        assertTrue(server.clockedIn("M-1001"));
        close();
        // a required shift: no "No Specific Shift", and the server takes the pick
        scan("PASS-1001-BEN", "Clock In");
        pause();
        assertEquals(Arrays.asList("Spin class 07:00", "Yoga 18:30"), labels(press()));
        pick("Yoga 18:30");
        await("Clocked In!");
        assertTrue(server.clockedIn("M-1002"));
        close();
        scan("PASS-1001-FAY", "Clock In");
        // With no shifts the button opens a message dialog rather than a picker, so press finds no
        // rows.
        assertTrue(press().isEmpty());
        assertEquals("There are currently no shifts available to clock in to.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        closeAndShowTooSoon("PASS-1001-DAN");
        scan("PASS-1001-CARA", "Clock Out");
        pause();
        // Clocking out needs no choice: the press goes straight to the result.
        assertTrue(press().isEmpty());
        await("Clocked Out!");
        assertFalse(server.clockedIn("M-1003"));
        // The clock-in with no shifts leaves only its first entry; no clocked-in row follows it.
        assertLog("Clock In Anna Lindqvist", "Clocked In! Anna Lindqvist", "Clock In Ben Okafor", "Clocked In! Ben Okafor",
                "Clock In Fay Osei", "Clock Out Cara Jensen", "Clocked Out! Cara Jensen");
    }

    @Test
    public void includeImageStoresEachResultsOwnFrame() throws Exception {
        start("Verify Only", "include_image");
        // x 80 and x 240 put the two codes on different halves of the frame, which codeSide checks
        // in each stored file.
        scan("PASS-1001-ANNA", "Verified", 80);
        close();
        scan("PASS-2001-EVE", "Invalid User", 240);
        assertLog("Verified Anna Lindqvist +image", "Invalid User Pass is not valid at this site  +image");
        // files holds the rows in id order, so each result is paired with its own frame.
        assertEquals(Arrays.asList("left", "right"), Arrays.asList(codeSide(files.get(0)), codeSide(files.get(1))));
    }

    /** Which half of the stored frame holds the code. */
    private static String codeSide(String file) {
        Bitmap image = BitmapFactory.decodeFile(file);
        int left = 0;
        int right = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                // The lowest byte of an ARGB pixel is blue; a value under 128 counts the pixel as
                // dark, that is, as part of the code.
                if ((image.getPixel(x, y) & 0xFF) < 128) {
                    if (x < image.getWidth() / 2) left++; else right++;
                }
            }
        }
        return left > right ? "left" : "right";
    }
}
