/*
 * Handles the confirm button of the exit dialog from DialogUtils.showExitDialog by setting the
 * application-wide exiting flag on the App singleton.
 */
package com.calranex.happyring.activity;

import android.content.DialogInterface;

import com.calranex.happyring.App;

/**
 * 接受监听器
 */
class AcceptPolicyListener implements DialogInterface.OnClickListener {

	/**
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface,
	 *      int)
	 */
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Only the flag is set here; the dialog itself is closed by the AlertDialog button
		// handling.
		App.getInstance().setExiting(true);
	}
}
