/*
 * Bound service holding the playback state that the binder, the four player listeners and the
 * timeout handler all read and write through their service field. Clients bind to get the binder.
 * The listeners are created once, and each play attaches them again.
 */
package com.calranex.happyring.player;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

@SuppressLint("HandlerLeak")
public class PlayerService extends Service{

	final private String tag = "PlayerService";
	final private int stopTimeout = 1000;
	Handler handler = new PlayerHandler(this);	//用于播放多少秒之后停止播放的时间
    public MediaPlayer mediaPlayer;					//媒体播放器
    public PlayerRing currentRing;						//当前播放的铃音
    /**
     * Set when play is requested, before the source is prepared; isLoading reports this flag,
     * while isMediaPlaying asks the MediaPlayer.
     */
    public boolean loading = false;
    
    /**
     * Sends the ring and a status code as extras of a broadcast; receivers get 3 on a request, 1
     * on start, 2 on pause and 0 when the ring ends.
     */
    final void broadcastStatus(PlayerRing ring, int playerStatus){
		Intent intent = new Intent("com.calranex.happyring.player.PlayerService");
		intent.putExtra("PlayerRing", ring);
		intent.putExtra("Status", playerStatus);
		sendBroadcast(intent);
	}
    
    PlayerStub binder = new PlayerBinder(this);
    
    MediaPlayer.OnCompletionListener completionListener = new CompletionListener(this);//播放完毕的事件监听
    MediaPlayer.OnPreparedListener preparedListener = new PreparedListener(this);		//媒体文件加载完毕，开始播放的事件监听
    MediaPlayer.OnErrorListener errorListener = new ErrorListener(this);				//播放器出错的事件监听
    MediaPlayer.OnInfoListener infoListener = new InfoListener(this);					//播放器信息事件监听
    
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	@Override
    public void onCreate() {
        super.onCreate();

        if (mediaPlayer == null)
        	mediaPlayer = new MediaPlayer();
    }

	@Override
	public void onDestroy() {
		try {
			// Releasing through the binder also cancels the pending timeout and clears loading.
			binder.release();
		} catch (RemoteException e) {
		}
		super.onDestroy();
	}
}
