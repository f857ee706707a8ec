/*
 * Dismisses the dialog and does nothing else. The site reset warning in the setup screen uses the
 * shared INSTANCE as its Cancel button, so cancelling leaves all data as it was.
 */
package com.zaltavex.qrpassport.ui.home.setup;

import android.content.DialogInterface;

final class ResetSiteCancelListener implements DialogInterface.OnClickListener {
    public static final com.zaltavex.qrpassport.ui.home.setup.ResetSiteCancelListener INSTANCE = new com.zaltavex.qrpassport.ui.home.setup.ResetSiteCancelListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    ResetSiteCancelListener() {
    }
}
