/*
 * Dialog button handler that cancels the dialog first and then finishes the owning RecordActivity,
 * closing that screen.
 */
package com.calranex.happyring.activity;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {
    final RecordActivity activity;

    FinishDialogListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        this.activity.finish();
    }
}
