/*
 * Checks the log DAO of the app's database from DatabaseModule. Activity entries are written with
 * id 0 and get their ids in insertion order. They are read back newest first through a paged
 * factory, filtered by a created-time cut-off through LiveData, and deleted by id. Audits carry a
 * settings snapshot and are also read newest first. The page helper turns any paged factory into a
 * plain list by loading every position on the calling thread.
 */
package com.zaltavex.qrpassport.data;

import static org.junit.Assert.assertEquals;

import androidx.paging.DataSource;
import androidx.paging.PagedList;

import com.zaltavex.qrpassport.TestSupport;
import com.zaltavex.qrpassport.data.di.DatabaseModule;
import com.zaltavex.qrpassport.settings.SettingsStore.SettingsSnapshot;
import com.zaltavex.qrpassport.ui.home.HomeController.ApplicationType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ActivityAuditDaoImplTest {

    /** Insert, paged newest-first reads, the observeActivities cut-off, and deletes, on the app's database. */
    @Test
    public void writesReadsCutOffAndDeletes() {
        LogDao dao = new DatabaseModule().provideLogDatabase(RuntimeEnvironment.getApplication()).getLogDao();
        // Created times 2000, 1000 and 3000 are inserted out of order, so the expected order
        // (3000, 2000, 1000, which is ids 3, 1, 2) can only come from sorting on created time.
        dao.insertActivity(new ActivityEntry(0, 2000, ApplicationType.TIMECLOCK, "b@x.com", null, null, "B", "/f/b.jpg"));
        dao.insertActivity(new ActivityEntry(0, 1000, ApplicationType.VOUCHER, null, "Ann", "p.png", "A", null));
        dao.insertActivity(new ActivityEntry(0, 3000, ApplicationType.VERIFY, null, null, null, "C", null));
        List<ActivityEntry> all = page(dao.getActivitiesFactory());
        // Ids come from the database in insertion order; every field and type comes back as written.
        assertEquals(Arrays.asList(new ActivityEntry(3, 3000, ApplicationType.VERIFY, null, null, null, "C", null),
                new ActivityEntry(1, 2000, ApplicationType.TIMECLOCK, "b@x.com", null, null, "B", "/f/b.jpg"),
                new ActivityEntry(2, 1000, ApplicationType.VOUCHER, null, "Ann", "p.png", "A", null)), all);

        // Strictly older than the cut-off.
        AtomicReference<List<ActivityEntry>> older = new AtomicReference<>();
        // A cut-off of 2000 yields only the entry created at 1000. The entry created at exactly
        // 2000 is left out, which shows the bound is strict.
        dao.observeActivities(2000).observeForever(older::set);
        TestSupport.waitFor(() -> older.get() != null);
        assertEquals(Arrays.asList(all.get(2)), older.get());

        // Deletes match on id alone.
        dao.deleteActivity(new ActivityEntry(1, 0, ApplicationType.VERIFY, null, null, null, "other", null));
        assertEquals(Arrays.asList(all.get(0), all.get(2)), page(dao.getActivitiesFactory()));
        dao.deleteActivities(Arrays.asList(all.get(0), all.get(2)));
        assertEquals(0, page(dao.getActivitiesFactory()).size());
        // The observer attached earlier is still active and must receive an empty list, which
        // shows the LiveData follows later deletes.
        TestSupport.waitFor(() -> older.get().isEmpty());

        SettingsSnapshot settings = new SettingsSnapshot(true, false, "Desk", "Voucher", "g", "Front", "1 Day", true, false, true, false, true, false);
        // The second argument 0 lets the database assign ids 1 and 2; the row with the larger
        // third value, 20, comes back first.
        dao.insertAudit(new Audit(settings, 0, 10, "a@x.com", 7));
        dao.insertAudit(new Audit(settings, 0, 20, "b@x.com", 8));
        assertEquals(Arrays.asList(new Audit(settings, 2, 20, "b@x.com", 8), new Audit(settings, 1, 10, "a@x.com", 7)),
                page(dao.getAuditsFactory()));
    }

    /** Reads a whole paged source, two rows a page (again if a late table-change note invalidates the source). */
    private static <T> List<T> page(DataSource.Factory<Integer, T> factory) {
        // Pages of two rows mean three entries need more than the initial load, so loads past the
        // first page are exercised too.
        PagedList.Config config = new PagedList.Config.Builder().setPageSize(2).setInitialLoadSizeHint(2).build();
        DataSource<Integer, T> source = factory.create();
        // Direct executors run every fetch and notification on this thread, so the list is
        // complete when the loop below ends.
        PagedList<T> list = new PagedList.Builder<>(source, config)
                .setFetchExecutor(Runnable::run).setNotifyExecutor(Runnable::run).build();
        for (int i = 0; i < list.size(); i++) {
            // Touching each index asks the list to load the pages around that position.
            list.loadAround(i);
        }
        // The recursion has no depth limit; it ends once a whole read finishes on a source that
        // stayed valid.
        return source.isInvalid() ? page(factory) : new ArrayList<>(list);
    }
}
