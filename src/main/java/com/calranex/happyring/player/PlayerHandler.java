package com.calranex.happyring.player;

import android.os.Handler;
import android.os.Message;

class PlayerHandler extends Handler {

	final PlayerService service;
	
	PlayerHandler(PlayerService service){
		this.service = service;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
        // Sent by play 10 s after a request. It only acts while loading is still true, so after
        // completion, an error, stop or release has cleared the flag it does nothing.
        case 1000:{
        	if(service.loading){
	        	service.mediaPlayer.stop();
	        	service.loading = false;
	        	service.broadcastStatus(service.currentRing, 0);
	        	service.currentRing = null;	
        	}
        	break;
        }
		}
	}
}
