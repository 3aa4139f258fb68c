/*
 * Stops the app's player when the phone starts ringing; the player is looked up from App on every
 * callback.
 */
package com.calranex.happyring.util;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.calranex.happyring.App;
import com.calranex.happyring.player.IPlayer;

class CallStateListener extends PhoneStateListener {
	final AudioFocusTask owner;

	CallStateListener(AudioFocusTask owner) {
		this.owner = owner;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		App app = App.getInstance();
		IPlayer player = app.getPlayer();

		super.onCallStateChanged(state, incomingNumber);
		Logger.logVerbose("AudioManager", "CallStateChange=" + state);
		// Only CALL_STATE_RINGING acts. Idle and off-hook pass through the switch, so playback is
		// not resumed when a call ends, and player errors are swallowed.
		switch (state) {
		case TelephonyManager.CALL_STATE_RINGING:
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
