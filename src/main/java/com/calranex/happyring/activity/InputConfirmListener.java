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
        DialogUtils.dismissDialog(dialog);
        AlertDialog d = (AlertDialog) dialog;
        EditText editor = (EditText) d.findViewById(R.id.name_editor);

        String ringName = editor.getText().toString();
        // A blank name only shows a toast and skips saving.
        if (StringUtils.isBlank(ringName)) {
            ToastUtil.showToast(d.getContext(), R.string.tip_blank_ring_name);
        } else {
            boolean isSaved = this.activity.saveRecording(ringName);
            // The dialog is restored and cancelled, and the activity state reset, only after a
            // successful save. A failed save ends here with nothing else done.
            if (isSaved) {
                DialogUtils.restoreDialog(dialog);
                dialog.cancel();

                // Reset the Activity State
                this.activity.resetState();
            }
        }
    }
}
