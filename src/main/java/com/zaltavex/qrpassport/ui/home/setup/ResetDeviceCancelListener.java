/*
 * Dismisses the dialog and does nothing else. The device reset warning in the setup screen uses
 * the shared INSTANCE as its Cancel button, so cancelling changes no data.
 */
package com.zaltavex.qrpassport.ui.home.setup;

import android.content.DialogInterface;

final class ResetDeviceCancelListener implements DialogInterface.OnClickListener {
    public static final com.zaltavex.qrpassport.ui.home.setup.ResetDeviceCancelListener INSTANCE = new com.zaltavex.qrpassport.ui.home.setup.ResetDeviceCancelListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    ResetDeviceCancelListener() {
    }
}
