// Stand-in for Anko's org.jetbrains.anko.AndroidDialogsKt (Anko 0.10.8, not served): alert(...) backed by
// android.app.AlertDialog.Builder.
package org.jetbrains.anko;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AndroidDialogsKt {
    private AndroidDialogsKt() {
    }

    public static AlertBuilder<AlertDialog> alert(Context context, CharSequence message, CharSequence title,
                                                  Function1<? super AlertBuilder<? extends DialogInterface>, Unit> init) {
        AndroidAlertBuilder builder = new AndroidAlertBuilder(context);
        builder.builder.setTitle(title).setMessage(message);
        // Called without a null check, while Anko's alert takes a nullable init and skips it when
        // null.
        init.invoke(builder);
        return builder;
    }

    static final class AndroidAlertBuilder implements AlertBuilder<AlertDialog> {
        final AlertDialog.Builder builder;

        AndroidAlertBuilder(Context context) {
            this.builder = new AlertDialog.Builder(context);
        }

        @Override
        public void positiveButton(int buttonTextResource, Function1<? super DialogInterface, Unit> onClicked) {
            builder.setPositiveButton(buttonTextResource, (dialog, which) -> onClicked.invoke(dialog));
        }

        @Override
        public AlertDialog show() {
            return builder.show();
        }
    }
}
