/*
 * Dialog button handler that only cancels the dialog and leaves the RecordActivity it holds
 * untouched.
 */
package com.calranex.happyring.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final RecordActivity activity;

    DismissDialogListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
