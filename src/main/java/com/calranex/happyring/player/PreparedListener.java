/*
 * Once the source is prepared, it cancels the load timeout, starts playback, clears loading,
 * broadcasts status 1 and detaches itself until the next play.
 */
package com.calranex.happyring.player;

import android.media.MediaPlayer;

import com.calranex.happyring.util.Logger;

class PreparedListener implements MediaPlayer.OnPreparedListener {

	final PlayerService service;
	
	PreparedListener(PlayerService service){
		this.service = service;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		Logger.logWarning("PlayerService", "Prepared");
		service.handler.removeMessages(1000);
		mp.start();
		service.loading = false;
		service.broadcastStatus(service.currentRing, 1);
		service.mediaPlayer.setOnPreparedListener(null);		
	}
}
