/*
 * Carries out each player request on the service's shared state: the MediaPlayer, the current
 * ring, the loading flag and timeout message 1000. play records the ring, schedules the timeout
 * and starts asynchronous preparation; the listeners or PlayerHandler then finish the request.
 * Every player call swallows its exceptions. Once release has cleared the player, play ends at
 * once with status 0 and the other calls do nothing.
 */
package com.calranex.happyring.player;

import android.media.AudioManager;
import android.net.Uri;

import com.calranex.happyring.R;
import com.calranex.happyring.util.FileUtils;
import com.calranex.happyring.util.Logger;
import com.calranex.happyring.util.NetUtil;
import com.calranex.happyring.util.ToastUtil;

import java.io.FileInputStream;

class PlayerBinder extends PlayerStub {

	final PlayerService service;
	
	PlayerBinder(PlayerService service){
		this.service = service;
	}
	@Override
	public void pause(){
		try {
			if(service.mediaPlayer!=null){
				service.mediaPlayer.pause();
				service.broadcastStatus(service.currentRing, 2);
			}
		}
		catch(Exception e){
		}
	}

	@Override
	public void play(PlayerRing ring){
		service.loading = true;
		service.currentRing = ring;
		service.handler.removeMessages(1000);
		// Replaces any earlier pending timeout. If the ring is still loading 10 000 ms later,
		// PlayerHandler stops it.
		service.handler.sendEmptyMessageDelayed(1000, 10 * 1000);
		// Status 3 is sent when a request starts; the listeners later send 1 once playback starts
		// or 0 when it ends.
		service.broadcastStatus(service.currentRing, 3);
		try {
			if(service.mediaPlayer!=null){
				Logger.logWarning("PlayerService", "Play");
				// Reset returns the player to its idle state, so a new data source can be set even
				// while another ring is playing.
				service.mediaPlayer.reset();
				service.mediaPlayer.setOnCompletionListener(service.completionListener);
				service.mediaPlayer.setOnPreparedListener(service.preparedListener);
				service.mediaPlayer.setOnInfoListener(service.infoListener);
				service.mediaPlayer.setOnErrorListener(service.errorListener);
				service.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				// Sources are tried in order: a local file whose downloadStatus is 0, then the
				// online ring, then the newRbtRing. The last two are used only when
				// NetUtil.checkNetwork returns -1002.
				if(service.currentRing.localRing!=null && FileUtils.isFile(service.currentRing.localRing.fileUri) && service.currentRing.localRing.downloadStatus==0){
					FileInputStream input = new FileInputStream(service.currentRing.localRing.fileUri);
					// The player keeps its own copy of the descriptor.
					service.mediaPlayer.setDataSource(input.getFD());
					input.close();
					service.mediaPlayer.prepareAsync();
					return;
				}
				else if(service.currentRing.onlineRing!=null && NetUtil.checkNetwork()==-1002){
					service.mediaPlayer.setDataSource(service, Uri.parse(service.currentRing.onlineRing.mp3Url));
					service.mediaPlayer.prepareAsync();
					return;
				}
				else if(service.currentRing.newRbtRing!=null && NetUtil.checkNetwork()==-1002){
					service.mediaPlayer.setDataSource(service, Uri.parse(service.currentRing.newRbtRing.mp3Url));
					service.mediaPlayer.prepareAsync();
					return;
				}
				else{
					ToastUtil.showToast(service, R.string.net_not_connection_error);
				}
			}
		}
		catch(Exception e){
		}
		// Reached when no source applies, when the player is gone, or when any step above throws;
		// the request ends with status 0.
		service.broadcastStatus(service.currentRing, 0);
		service.currentRing = null;	
		service.loading = false;
	}

	@Override
	public void stop(){
		try {
			// The timed stop and the loading flag end with the ring, as on completion.
			service.handler.removeMessages(1000);
			service.loading = false;
			if(service.mediaPlayer!=null){
				service.mediaPlayer.stop();
				service.mediaPlayer.reset();
				service.broadcastStatus(service.currentRing, 0);
				service.currentRing = null;	
			}
		}
		catch(Exception e){
		}
	}

	@Override
	public boolean isMediaPlaying(){
		boolean result = false;
		try {
			if(service.mediaPlayer!=null){
				result = service.mediaPlayer.isPlaying();
			}
		}
		catch(Exception e){
		}
		return result;
	}

	@Override
	public void start(){
		try {
			if(service.mediaPlayer!=null){
				service.mediaPlayer.start();
				service.broadcastStatus(service.currentRing, 1);
			}
		}
		catch(Exception e){
		}
	}

	@Override
	public void release(){
		try {
			service.handler.removeMessages(1000);
			service.loading = false;
			if(service.mediaPlayer!=null){
				service.mediaPlayer.release();
				service.mediaPlayer = null;
			}
			
		}
		catch(Exception e){
		}
	}

	@Override
	public PlayerRing getCurrentRing(){
		return service.currentRing;
	}

	@Override
	public boolean isLoading(){
		return service.loading;
	}
}
