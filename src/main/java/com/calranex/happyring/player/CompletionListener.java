/*
 * When the current ring finishes, it cancels the load timeout, stops the player, clears loading
 * and broadcasts status 0 before dropping the ring.
 */
package com.calranex.happyring.player;

import android.media.MediaPlayer;

import com.calranex.happyring.util.Logger;

class CompletionListener implements MediaPlayer.OnCompletionListener {
	
	final PlayerService service;
	
	CompletionListener(PlayerService service){
		this.service = service;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		Logger.logWarning("PlayerService", "Completion");
		service.handler.removeMessages(1000);
		mp.stop();
		service.loading = false;
		service.broadcastStatus(service.currentRing, 0);
		service.currentRing = null;	
		// Detaches itself; play attaches it again for the next ring.
		service.mediaPlayer.setOnCompletionListener(null);
	}
}
