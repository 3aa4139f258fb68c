package com.calranex.happyring.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.calranex.happyring.R;
import com.calranex.happyring.util.StringUtils;
import com.calranex.happyring.util.ToastUtil;

class InputConfirmListener implements DialogInterface.OnClickListener {
    final RecordActivity activity;

    InputConfirmListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DialogUtils.keepDialogOpen(dialog);
        AlertDialog d = (AlertDialog) dialog;
        EditText editor = (EditText) d.findViewById(R.id.name_editor);

        String ringName = editor.getText().toString();
        // A blank name only shows a toast and skips saving; the dialog stays open.
        if (StringUtils.isBlank(ringName)) {
            ToastUtil.showToast(d.getContext(), R.string.tip_blank_ring_name);
            editor.post(new DialogRestoreRunnable(dialog));
        } else {
            boolean isSaved = this.activity.saveRecording(ringName);
            // The dialog is restored and cancelled, and the activity state reset, only after a
            // successful save. After a failed save the dialog stays open.
            if (isSaved) {
                DialogUtils.restoreDialog(dialog);
                dialog.cancel();

                // Reset the Activity State
                this.activity.resetState();
            } else {
                editor.post(new DialogRestoreRunnable(dialog));
            }
        }
    }
}
