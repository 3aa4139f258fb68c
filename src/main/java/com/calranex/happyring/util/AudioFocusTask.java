/*
 * When run, registers a call-state listener with TelephonyManager and, on API 8 and up, asks for
 * music-stream audio focus. Both listeners are created lazily and kept in static fields, so every
 * task instance registers the same two objects. From then on, a focus loss or an incoming ring
 * stops playback through those listeners.
 */
package com.calranex.happyring.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class AudioFocusTask implements Runnable {
	private final Context context;
	// One listener of each kind serves every run, so a later request replaces the earlier one.
	private static CallStateListener callStateListener;
	private static AudioFocusListener audioFocusListener;

	AudioFocusTask(Context context) {
		this.context = context;
	}

	@TargetApi(8)
	@Override
	public void run() {
		// This runs outside the try.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (callStateListener == null) {
			callStateListener = new CallStateListener(this);
		}
		// A failure in getSystemService or listen propagates out of run onto the handler's thread.
		tm.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		try {
			// requestAudioFocus exists from API 8, so older devices skip it; TargetApi(8) tells
			// lint that this method relies on that level.
			if (Build.VERSION.SDK_INT >= 8) {
				AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				if (audioFocusListener == null) {
					audioFocusListener = new AudioFocusListener(this);
				}
				// AUDIOFOCUS_GAIN asks for focus of unknown duration; the returned grant result is
				// ignored.
				am.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
