/*
 * On any MediaPlayer error, shows a playback-error toast and then calls
 * RecordActivity.stopPlayback, without looking at the what or extra codes.
 */
package com.calranex.happyring.activity;

import android.media.MediaPlayer;

import com.calranex.happyring.R;
import com.calranex.happyring.util.ToastUtil;

class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    final RecordActivity activity;

    PlaybackErrorListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        ToastUtil.showToast(this.activity, R.string.toast_play_error);
        this.activity.stopPlayback();
        // Returning false reports the error as unhandled, so MediaPlayer then calls its
        // OnCompletionListener if one is set.
        return false;
    }
}
