/*
 * Checks the home screen's two log tabs against rows written through the app's LogRepository. On
 * the activity tab (page 1) rows appear newest first with a name-or-email description and time. A
 * tap expands a row and collapses any other. A stored image opens through a chooser with a content
 * URI, and a missing file shows a toast. Deletes, recycling while scrolling and one row kept
 * expanded across scrolling are covered too. The setup tab (page 2) lists login and
 * settings-changed audits. The helpers switch tabs, find rows by adapter position and read text
 * views.
 */
package com.zaltavex.qrpassport.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zaltavex.qrpassport.R;
import com.zaltavex.qrpassport.TestSupport;
import com.zaltavex.qrpassport.ViewIds;
import com.zaltavex.qrpassport.data.ActivityEntry;
import com.zaltavex.qrpassport.data.Audit;
import com.zaltavex.qrpassport.data.DatabaseManagerService;
import com.zaltavex.qrpassport.repository.LogRepository;
import com.zaltavex.qrpassport.ui.home.audit.AuditAdapter;
import com.zaltavex.qrpassport.ui.home.audit.SessionAdapter;
import com.zaltavex.qrpassport.ui.home.setup.AuditFragment;
import com.zaltavex.qrpassport.ui.home.setup.LogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Date;

import dagger.android.AndroidInjection;

@RunWith(RobolectricTestRunner.class)
public class AuditTabsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void activityLogShowsNewestFirstExpandsOpensImageAndDeletes() throws Exception {
        LogRepository repo = repository();
        // The file sits under the files directory's images folder, which maps to the content URI
        // checked later.
        File image = new File(app.getFilesDir(), "images/scan.jpg");
        image.getParentFile().mkdirs();
        image.createNewFile();
        // The first entry has an email and no image. The sleep keeps created times apart, so
        // newest-first order is fixed.
        repo.logActivity("ann@x.com", null, null, "Verified", null);
        Thread.sleep(5);
        // app_type is set only before the second entry, and the expanded types then read
        // "Timeclock" and "Verify Only"; so each entry keeps the type current when it was logged.
        repo.getSettings().setString("app_type", "Timeclock");
        repo.logActivity(null, "Bob", null, "Clocked In!", image.getPath());
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = showTab(activity, 1, AuditFragment.class);
        // Waits until both rows are bound, not just counted.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        ActivityEntry bob = ((AuditAdapter) list.getAdapter()).getCurrentList().get(0);
        ActivityEntry ann = ((AuditAdapter) list.getAdapter()).getCurrentList().get(1);
        View bobRow = row(list, 0);
        View annRow = row(list, 1);
        assertEquals("Clocked In!", text(bobRow, ViewIds.holder_title));
        // The description uses the name when one is given and the email otherwise, together with
        // the entry's created time.
        assertEquals(app.getString(R.string.audit_desc_holder, "Bob", new Date(bob.getCreated())), text(bobRow, ViewIds.holder_desc));
        assertEquals("Verified", text(annRow, ViewIds.holder_title));
        assertEquals(app.getString(R.string.audit_desc_holder, "ann@x.com", new Date(ann.getCreated())), text(annRow, ViewIds.holder_desc));

        annRow.performClick();
        assertEquals("ann@x.com " + new Date(ann.getCreated()) + " Verify Only",
                text(annRow, ViewIds.expanded_email) + " " + text(annRow, ViewIds.expanded_time) + " " + text(annRow, ViewIds.expanded_type));
        // The first entry has no image path, so the button reports a missing file instead of
        // opening anything.
        annRow.findViewById(ViewIds.scan_image_button).performClick();
        assertEquals("File Not Found", ShadowToast.getTextOfLatestToast());

        bobRow.performClick();
        // Expanding the second row removes the first row's expanded views, so only one row is
        // expanded at a time.
        assertNull(annRow.findViewById(ViewIds.expanded_name));
        assertEquals("Bob Timeclock", text(bobRow, ViewIds.expanded_name) + " " + text(bobRow, ViewIds.expanded_type));
        bobRow.findViewById(ViewIds.scan_image_button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The view intent must carry the file's content URI, the JPEG type and the read grant.
        // Masking the flags isolates the grant bit so it can be compared.
        assertEquals("content://com.zaltavex.qrpassport/images/scan.jpg image/jpeg " + Intent.FLAG_GRANT_READ_URI_PERMISSION,
                view.getData() + " " + view.getType() + " " + (view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION));
        bobRow.performClick();
        assertNull(bobRow.findViewById(ViewIds.expanded_name));

        annRow.performClick();
        // The delete button is in the expanded part, so the row is expanded first.
        annRow.findViewById(ViewIds.delete_button).performClick();
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(bob, ((AuditAdapter) list.getAdapter()).getCurrentList().get(0));

        // more rows than fit, Voucher results (no name, no email) among named ones: scrolled through, rows are
        // recycled and each shows its own entry's description
        for (int i = 0; i < 24; i++) {
            // Every third iteration (i = 0, 3, …, 21) logs a Voucher result with no name and no
            // email: 8 of 24, plus the remaining earlier row, gives 25.
            repo.getSettings().setString("app_type", i % 3 == 0 ? "Voucher" : "Verify Only");
            repo.logActivity(null, i % 3 == 0 ? null : "Member " + i, null, i % 3 == 0 ? "Redeemed!" : "Verified", null);
            // Sleeping keeps created times distinct, so the order is fixed.
            Thread.sleep(2);
        }
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 25);
        for (int position = 0; position < 25; position++) {
            // Scrolling one position at a time recycles holders. Each bound row must show its own
            // description, empty when the entry has no name.
            list.scrollToPosition(position);
            int shown = position;
            TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(shown) != null);
            ActivityEntry entry = ((AuditAdapter) list.getAdapter()).getCurrentList().get(position);
            String name = entry.getUserName();
            assertEquals(name == null ? "" : app.getString(R.string.audit_desc_holder, name, new Date(entry.getCreated())),
                    text(row(list, position), ViewIds.holder_desc));
        }

        // on a new list an expanded row keeps its details while rows scrolled into view are bound, and after the list
        // scrolls away and back (new rows made on the way) only it shows them, until tapped closed
        RecyclerView fresh = showTab(Robolectric.buildActivity(HomeActivity.class).setup().get(), 1, AuditFragment.class);
        TestSupport.waitFor(() -> fresh.findViewHolderForAdapterPosition(1) != null);
        // The last visible position is taken before scrolling; scrolling in 10-pixel steps until
        // the next row binds makes rows bind while row 1 is expanded.
        int last = ((LinearLayoutManager) fresh.getLayoutManager()).findLastVisibleItemPosition();
        String expandedTime = new Date(((AuditAdapter) fresh.getAdapter()).getCurrentList().get(1).getCreated()).toString();
        row(fresh, 1).performClick();
        while (fresh.findViewHolderForAdapterPosition(last + 1) == null) {
            fresh.scrollBy(0, 10);
            TestSupport.waitFor(() -> true);
        }
        assertEquals(expandedTime, text(row(fresh, 1), ViewIds.expanded_time));
        // Scrolling to the end and back makes new holders on the way.
        fresh.scrollToPosition(24);
        TestSupport.waitFor(() -> fresh.findViewHolderForAdapterPosition(24) != null);
        fresh.scrollToPosition(0);
        TestSupport.waitFor(() -> fresh.findViewHolderForAdapterPosition(0) != null && fresh.findViewHolderForAdapterPosition(1) != null);
        // Among all children on screen, only adapter position 1 may show expanded details, with
        // its own time.
        for (int child = 0; child < fresh.getChildCount(); child++) {
            View shown = fresh.getChildAt(child);
            assertEquals(fresh.getChildAdapterPosition(shown) == 1 ? expandedTime : null,
                    shown.findViewById(ViewIds.expanded_time) == null ? null : text(shown, ViewIds.expanded_time));
        }
        row(fresh, 1).performClick();
        assertNull(row(fresh, 1).findViewById(ViewIds.expanded_time));
    }

    @Test
    public void setupAuditListsLoginAndSettingsEvents() throws Exception {
        LogRepository repo = repository();
        // The stored email is what audit descriptions show.
        repo.getCredentials().savePref("email", "admin@x.com");
        // Both events carry the same settings.
        repo.getSettings().setString("device_name", "Desk");
        // Login is written first and settings-changed 5 ms later, so newest first puts "Settings
        // Changed" on top.
        repo.logSetupEvent(HomeController.AuditEvent.LOGIN);
        Thread.sleep(5);
        repo.logSetupEvent(HomeController.AuditEvent.CHANGED);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = showTab(activity, 2, LogFragment.class);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Settings Changed", text(row(list, 0), ViewIds.holder_title));
        assertEquals("Login", text(row(list, 1), ViewIds.holder_title));
        Audit login = ((SessionAdapter) list.getAdapter()).getCurrentList().get(1);
        assertEquals(app.getString(R.string.audit_desc_holder, "admin@x.com", new Date(login.getCreated())), text(row(list, 1), ViewIds.holder_desc));
    }

    /** The app's one LogRepository, as the app's injector hands it out. */
    private static LogRepository repository() {
        // Building and injecting a service is how the test reaches the injected repository; the
        // service is otherwise unused.
        DatabaseManagerService service = Robolectric.buildService(DatabaseManagerService.class).create().get();
        AndroidInjection.inject(service);
        return service.getRepo();
    }

    private static RecyclerView showTab(HomeActivity activity, int tab, Class<? extends Fragment> type) {
        ((ViewPager) activity.findViewById(ViewIds.home_pager)).setCurrentItem(tab);
        // An already-true condition gives the pager a pass to attach the fragment for the chosen
        // tab.
        TestSupport.waitFor(() -> true);
        // Finds the requested fragment type among the attached fragments, and fails if switching
        // tabs did not produce it.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView().findViewById(ViewIds.fragment_recycle);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    private static View row(RecyclerView list, int position) {
        // Throws if the position is not bound, so callers wait for the holder first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
