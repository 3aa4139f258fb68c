/*
 * Click handler for a RecordActivity dialog button that first hands the dialog to
 * DialogUtils.restoreDialog and only then cancels it.
 */
package com.calranex.happyring.activity;

import android.content.DialogInterface;

class DialogCloseListener implements DialogInterface.OnClickListener {
    final RecordActivity activity;

    DialogCloseListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DialogUtils.restoreDialog(dialog);
        dialog.cancel();
    }
}
