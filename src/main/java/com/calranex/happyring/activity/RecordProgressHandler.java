/*
 * Main-thread handler for RecordActivity's timer ticks: message 1 shows the playback position and
 * message 2 shows the seconds left of the 40-second recording limit.
 */
package com.calranex.happyring.activity;

import android.os.Handler;
import android.os.Message;

import com.calranex.happyring.util.FormatUtil;

/**
 * 录音进度
 */
class RecordProgressHandler extends Handler {

	/** 录制界面 */
	final RecordActivity owner;

	/**
	 * 构造函数
	 * 
	 * @param owner
	 */
	RecordProgressHandler(final RecordActivity owner) {
		this.owner = owner;
	}

	/**
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 1: // 播放进度
			// Ticks that arrive after the player is released or has stopped are ignored.
			if (owner.player != null && owner.player.isPlaying()) {
				owner.timeText.setText(FormatUtil.padLeft(
						owner.player.getCurrentPosition() / 1000, 2));
			}
			break;
		case 2:// 录音进度，显示剩余秒数
			if (owner.recorder != null) {
				// Elapsed time is truncated to whole seconds: started 12400 ms ago gives 12, so
				// the label shows 40 - 12 = 28.
				final int duration = (int) ((System.currentTimeMillis() - owner.recordStartTime) / 1000);
				owner.timeText.setText(FormatUtil.padLeft(
						40 - duration, 2));
			}
			break;
		}
	}
}
