/*
 * On a MediaRecorder error, shows a recording-error toast and then calls
 * RecordActivity.stopRecording; the what and extra codes are not inspected, so every error takes
 * this path.
 */
package com.calranex.happyring.activity;

import android.media.MediaRecorder;

import com.calranex.happyring.R;
import com.calranex.happyring.util.ToastUtil;

class RecordErrorListener implements MediaRecorder.OnErrorListener {
    final RecordActivity activity;

    RecordErrorListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        ToastUtil.showToast(this.activity, R.string.toast_record_error);
        this.activity.stopRecording();
    }
}
