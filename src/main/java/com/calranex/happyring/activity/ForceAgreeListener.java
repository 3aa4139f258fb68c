/*
 * Sole button of the non-cancelable storage dialog from DialogUtils.showBlockingDialog, which sets
 * App's exiting flag.
 */
package com.calranex.happyring.activity;

import android.content.DialogInterface;

import com.calranex.happyring.App;

/**
 * 同意
 */
class ForceAgreeListener implements DialogInterface.OnClickListener {

	/**
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface,
	 *      int)
	 */
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Pressing the button is the only way to leave that dialog, since it cannot be cancelled.
		App.getInstance().setExiting(true);
	}
}
