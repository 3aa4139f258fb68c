/*
 * On a player error, it ends the current ring the same way completion does: timeout cancelled,
 * player stopped, loading cleared, status 0 broadcast, ring cleared.
 */
package com.calranex.happyring.player;

import android.media.MediaPlayer;

import com.calranex.happyring.util.Logger;

class ErrorListener implements MediaPlayer.OnErrorListener {

	final PlayerService service;
	
	ErrorListener(PlayerService service){
		this.service = service;
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Logger.logWarning("PlayerService", "Error:" + what);
		service.handler.removeMessages(1000);
		mp.stop();
		service.loading = false;
		service.broadcastStatus(service.currentRing, 0);
		service.currentRing = null;	
		service.mediaPlayer.setOnErrorListener(null);
		// Reports the error as unhandled.
		return false;
	}

}
