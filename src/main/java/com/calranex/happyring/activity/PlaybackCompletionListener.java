/*
 * When a MediaPlayer reaches the end of its media, control passes to RecordActivity.stopPlayback.
 */
package com.calranex.happyring.activity;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final RecordActivity activity;

    PlaybackCompletionListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        this.activity.stopPlayback();
    }
}
