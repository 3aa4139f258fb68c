/*
 * Save button of RecordActivity's leave prompt that closes that prompt and opens the ringtone name
 * dialog.
 */
package com.calranex.happyring.activity;

import android.content.DialogInterface;

/**
 * 录制界面设置
 */
class ShowSaveDialogListener implements DialogInterface.OnClickListener {

	/** 录制界面 */
	final RecordActivity owner;

	/**
	 * 构造函数
	 * 
	 * @param owner
	 */
	ShowSaveDialogListener(final RecordActivity owner) {
		this.owner = owner;
	}

	/**
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface,
	 *      int)
	 */
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// The prompt is cancelled first so that only the save dialog stays on screen;
		// showSaveDialog also stops any playback.
		dialog.cancel();
		owner.showSaveDialog();
	}
}
