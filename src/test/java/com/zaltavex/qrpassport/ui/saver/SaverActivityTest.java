/*
 * Checks the screen saver: its text colour animates over time, and a tap anywhere on it opens the
 * scan screen and finishes the saver.
 */
package com.zaltavex.qrpassport.ui.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.zaltavex.qrpassport.ViewIds;
import com.zaltavex.qrpassport.ui.scan.ScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SaverActivityTest {

    @Test
    public void textAnimatesAndAnyTapReturnsToScan() {
        // frames wait for the clock, so the (endless) animation is seen under way
        ShadowChoreographer.setPaused(true);
        SaverActivity activity = Robolectric.buildActivity(SaverActivity.class).setup().get();
        TextView text = activity.findViewById(ViewIds.saver_text);
        // The colour before any frame, the baseline for the change below.
        int first = text.getCurrentTextColor();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the first frame starts it
        // A further second of looper time lets frames run, so the colour moves away from its
        // start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNotEquals(first, text.getCurrentTextColor());

        // The click goes to the root layout, so any tap on the screen counts.
        activity.findViewById(ViewIds.saver_parent).performClick();
        assertEquals(ScanActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
