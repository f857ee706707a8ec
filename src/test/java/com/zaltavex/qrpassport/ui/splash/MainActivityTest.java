package com.zaltavex.qrpassport.ui.splash;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;

import com.zaltavex.qrpassport.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void unreachableServerShowsTryAgainDialog() throws Exception {
        TestSupport.useClosedPort();
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("An error occurred, please try again", org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
    }
}
