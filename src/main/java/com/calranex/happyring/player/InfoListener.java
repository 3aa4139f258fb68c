package com.calranex.happyring.player;

import android.media.MediaPlayer;

import com.calranex.happyring.util.Logger;

class InfoListener implements MediaPlayer.OnInfoListener {

	final PlayerService service;
	
	InfoListener(PlayerService service){
		this.service = service;
	}
	
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		Logger.logWarning("PlayerService", "Info:" + what);
		// Any info event clears loading and detaches this listener, so only the first event per
		// ring is seen. Returning false leaves it unhandled.
		service.loading = false;
		service.mediaPlayer.setOnInfoListener(null);
		return false;
	}

}
