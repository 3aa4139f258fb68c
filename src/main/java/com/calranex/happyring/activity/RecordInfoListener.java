/*
 * Listens to MediaRecorder info events and stops recording through RecordActivity only when the
 * maximum duration is reached; every other info code is ignored.
 */
package com.calranex.happyring.activity;

import android.media.MediaRecorder;

class RecordInfoListener implements MediaRecorder.OnInfoListener {
    final RecordActivity activity;

    RecordInfoListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        if (MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED == what) {
            this.activity.stopRecording();
        }
    }
}
