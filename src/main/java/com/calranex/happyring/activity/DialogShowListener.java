/*
 * When a RecordActivity dialog appears, hides the soft keyboard for whichever view has focus in
 * it; the dialog must be an AlertDialog or the cast throws.
 */
package com.calranex.happyring.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.calranex.happyring.util.KeyboardUtils;

class DialogShowListener implements DialogInterface.OnShowListener {
    final RecordActivity activity;

    DialogShowListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        AlertDialog d = (AlertDialog) dialog;
        View v = d.getCurrentFocus();
        KeyboardUtils.hideKeyboard(v);
    }
}
