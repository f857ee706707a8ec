/*
 * Runs the app end to end under Robolectric and prints what each screen shows. It starts the local
 * API server and points api.base.url at it. It then follows the launch intent, and each activity
 * the previous one starts, for up to five screens. For each screen it pumps the main looper until
 * another activity is requested, a dialog appears or five seconds pass. Then it dumps the visible
 * texts and hints of the window and of any showing dialog.
 */
package com.zaltavex.qrpassport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;

import apiserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (not a test: the name doesn't end in Test): starts the API server stand-in (data from
 * -Dapi.data=path, else the bundled file), then the app as Android does and follows the activities it starts,
 * printing each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        String data = System.getProperty("api.data");
        // Port 0 lets the server pick a free port. Without the api.data property, the reader
        // passed is null.
        ApiServer server = ApiServer.start(0, data == null ? null : Files.newBufferedReader(Paths.get(data)));
        // Set before any activity is built, so the app's requests go to this server.
        System.setProperty("api.base.url", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("API server stand-in at " + server.baseUrl() + "; application " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Five steps bound the walk, so screens that keep starting each other can't loop forever.
        // A null intent ends it early.
        for (int step = 0; intent != null && step < 5; step++) {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup drives the activity through create, start, postCreate, resume and visible.
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // let the screen's requests answer: until it starts another activity or shows a dialog (at most 5 s)
            for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end
                    && shadowOf(app).peekNextStartedActivity() == null && ShadowDialog.getLatestDialog() == null; ) {
                // idle runs the tasks already queued on the main looper. The sleep gives
                // background threads time to post their answers.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            System.out.println("== " + screen.getSimpleName());
            print(activity.getWindow().getDecorView());
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The latest dialog may belong to an earlier screen. isShowing skips one that has
            // already closed.
            if (dialog != null && dialog.isShowing()) {
                System.out.println("   dialog:");
                print(dialog.getWindow().getDecorView());
            }
            // This call consumes the intent, whereas the wait loop above only peeked at it.
            intent = shadowOf(app).getNextStartedActivity();
        }
        server.stop();
    }

    /** Prints the texts and hints of the visible views under view. */
    private static void print(View view) {
        // A hidden view hides its whole subtree, so the recursion stops here.
        if (view.getVisibility() != View.VISIBLE) return;
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        CharSequence hint = view instanceof TextView ? ((TextView) view).getHint() : null;
        // A view is printed when it has non-empty text or any hint, even an empty hint.
        if (text != null && text.length() > 0 || hint != null) {
            System.out.println("   " + view.getClass().getSimpleName() + (text != null && text.length() > 0 ? " \"" + text + "\"" : "")
                    + (hint != null ? " hint \"" + hint + "\"" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
