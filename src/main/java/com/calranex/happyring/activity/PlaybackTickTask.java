/*
 * Timer task that, during playback, sends message 1 to RecordActivity's progressHandler so the
 * elapsed play time is shown.
 */
package com.calranex.happyring.activity;

import java.util.TimerTask;

/**
 * 播放进度
 */
class PlaybackTickTask extends TimerTask {

	/** 录音页面 */
	final RecordActivity owner;

	/**
	 * 构造函数
	 * 
	 * @param owner
	 */
	PlaybackTickTask(final RecordActivity owner) {
		this.owner = owner;
	}

	/**
	 * @see java.util.TimerTask#run()
	 */
	@Override
	public void run() {
		// Runs on the Timer thread; sending through the handler moves the text update to the
		// thread that owns the views.
		owner.progressHandler.sendEmptyMessage(1);
	}
}
