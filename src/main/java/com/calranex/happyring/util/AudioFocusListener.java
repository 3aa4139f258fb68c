/*
 * Reacts to audio focus changes by stopping the app's player, which is fetched from App on each
 * callback rather than stored.
 */
package com.calranex.happyring.util;

import android.media.AudioManager;

import com.calranex.happyring.App;
import com.calranex.happyring.player.IPlayer;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
	final AudioFocusTask owner;

	AudioFocusListener(AudioFocusTask owner) {
		this.owner = owner;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		App app = App.getInstance();
		IPlayer player = app.getPlayer();

		Logger.logVerbose("AudioManager", "STREAM_MUSIC focusChange=" + focusChange);
		// The three loss constants share one branch, so a short or duckable loss stops playback
		// just like a permanent one, and focus gains pass through the switch untouched.
		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_LOSS:
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			// Player exceptions are dropped, so this callback never throws back into the
			// framework.
			try {
				if (player.isMediaPlaying()) {
					player.stop();
				}
			} catch (Exception e) {
			}
			break;
		}
	}
}
