/*
 * Negative button listener that closes an AlertDialog with cancel, so the dialog's cancel
 * listener, if any, runs.
 */
package com.calranex.happyring.activity;

import android.content.DialogInterface;

/**
 * Dialog取消按钮
 */
class CancelClickListener implements DialogInterface.OnClickListener {

	/**
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface,
	 *      int)
	 */
	@Override
	public void onClick(final DialogInterface dialog, final int whichButton) {
		// cancel rather than dismiss, so OnCancelListener callbacks fire as well as dismiss
		// callbacks.
		dialog.cancel();
	}

}
