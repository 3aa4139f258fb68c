/*
 * Cancels a dialog when the back key reaches it, so any cancel listener on that dialog runs just
 * as it would for a cancel button.
 */
package com.calranex.happyring.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Dialog返回键处理
 */
class BackKeyListener implements DialogInterface.OnKeyListener {

	/**
	 * @see android.content.DialogInterface.OnKeyListener#onKey(android.content.DialogInterface,
	 *      int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKey(final DialogInterface dialogInterface, final int keyCode,
			final KeyEvent event) {
		// Every key event arrives here, key down and key up alike, so a back press can call cancel
		// more than once.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			dialogInterface.cancel();
			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the dialog's own key handling still sees
		// it.
		return false;
	}
}
