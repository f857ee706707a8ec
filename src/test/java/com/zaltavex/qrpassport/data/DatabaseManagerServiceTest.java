/*
 * Runs DatabaseManagerService's retention job the way the scheduler starts it, then checks which
 * activity entries and image files survive. A first service instance is injected only to reach the
 * shared LogRepository, which seeds entries of set ages and holds the "ttl" setting. For each
 * setting a new service is built, its job is started, and the test waits until the job reports
 * finished and the remaining headers match. Headers are read with raw SQL, and JobParameters is
 * built through reflection.
 */
package com.zaltavex.qrpassport.data;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobParameters;
import android.database.Cursor;

import com.zaltavex.qrpassport.TestSupport;
import com.zaltavex.qrpassport.repository.LogRepository;
import com.zaltavex.qrpassport.ui.home.HomeController.ApplicationType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import dagger.android.AndroidInjection;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerServiceTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000.
     */
    private static final long DAY = 86_400_000L;

    /** The job as the scheduler starts it, once per retention setting from the longest to the shortest. */
    @Test
    public void jobDeletesEntriesPastRetentionAndTheirFiles() throws Exception {
        DatabaseManagerService probe = Robolectric.buildService(DatabaseManagerService.class).create().get();
        AndroidInjection.inject(probe);
        LogRepository repo = probe.getRepo();
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "images");
        dir.mkdirs();
        long now = System.currentTimeMillis();
        // Ages in days come in pairs on either side of each retention limit of 1, 10, 30 and 365
        // days; for example 364 is kept and 366 is deleted under "1 Year".
        double[] ages = {0.5, 1.5, 9.5, 10.5, 29.5, 30.5, 364, 366};
        List<File> files = new ArrayList<>();
        for (int i = 0; i < ages.length; i++) {
            // Every other entry has an image file; in each step one without a file comes first.
            File file = i % 2 == 0 ? new File(dir, i + ".jpg") : null;
            if (file != null) {
                assertTrue(file.createNewFile());
                files.add(file);
            }
            // Created time is now minus the age; 1.5 days gives now − 129,600,000 ms. Appending a
            // double prints "h364.0" for 364, which is why the step string uses that form.
            repo.getDatabase().getLogDao().insertActivity(new ActivityEntry(0, now - (long) (ages[i] * DAY), ApplicationType.VERIFY,
                    null, "n", null, "h" + ages[i], file == null ? null : file.getPath()));
        }
        String[][] steps = {{"1 Year", "h0.5 h1.5 h9.5 h10.5 h29.5 h30.5 h364.0"}, {"30 Days", "h0.5 h1.5 h9.5 h10.5 h29.5"},
                {"10 Days", "h0.5 h1.5 h9.5"}, {"1 Day", "h0.5"}};
        // Steps run from the longest retention to the shortest, so each run removes only entries
        // that the previous run kept.
        for (String[] step : steps) {
            repo.getSettings().setString("ttl", step[0]);
            DatabaseManagerService service = Robolectric.buildService(DatabaseManagerService.class).create().get();
            assertTrue(service.onStartJob(jobParameters(1)));
            // Waiting for both the finished flag and the headers means the next step starts on a
            // settled table.
            TestSupport.waitFor(() -> shadowOf(service).getIsJobFinished() && headers(repo).equals(step[1]));
        }
        // Only the kept entry's file stays.
        TestSupport.waitFor(() -> files.get(0).exists() && files.stream().skip(1).noneMatch(File::exists));
    }

    private static String headers(LogRepository repo) {
        StringBuilder headers = new StringBuilder();
        // Newest first, so the string lists headers from youngest to oldest, as the step strings
        // do.
        try (Cursor cursor = repo.getDatabase().query("SELECT header FROM activity ORDER BY created DESC", null)) {
            while (cursor.moveToNext()) {
                // A space goes only between headers, never before the first one.
                headers.append(headers.length() == 0 ? "" : " ").append(cursor.getString(0));
            }
        }
        return headers.toString();
    }

    /** JobParameters as the scheduler hands them over, for the given job id. */
    static JobParameters jobParameters(int id) throws Exception {
        // Picks the public constructor with 13 parameters. Only the job id carries a value; the
        // rest are null, 0 or false. If the running platform has no such constructor, the test
        // fails with the AssertionError below.
        for (Constructor<?> c : JobParameters.class.getConstructors()) {
            if (c.getParameterCount() == 13) {
                return (JobParameters) c.newInstance(null, null, id, null, null, null, 0, false, false, false, null, null, null);
            }
        }
        throw new AssertionError("no JobParameters constructor");
    }
}
