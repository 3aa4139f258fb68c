/*
 * Button listener that closes a dialog by cancelling it, so any cancel listener registered on that
 * dialog is notified.
 */
package com.calranex.happyring.activity;

import android.content.DialogInterface;

/**
 * 关闭按钮
 */
class DismissClickListener implements DialogInterface.OnClickListener {

	/**
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface,
	 *      int)
	 */
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Cancelling also dismisses, so no separate dismiss call is needed.
		dialog.cancel();
	}
}
