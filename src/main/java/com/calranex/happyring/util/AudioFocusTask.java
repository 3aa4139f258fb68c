package com.calranex.happyring.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class AudioFocusTask implements Runnable {
	private final Context context;

	AudioFocusTask(Context context) {
		this.context = context;
	}

	@TargetApi(8)
	@Override
	public void run() {
		// This runs outside the try, and every run registers one more call-state listener.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		tm.listen(new CallStateListener(this), PhoneStateListener.LISTEN_CALL_STATE);
		try {
			// requestAudioFocus needs API 8; failures are only logged.
			if (Build.VERSION.SDK_INT >= 8) {
				AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				am.requestAudioFocus(new AudioFocusListener(this), AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
