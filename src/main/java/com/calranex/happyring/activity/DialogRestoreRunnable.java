package com.calranex.happyring.activity;

import android.content.DialogInterface;

/**
 * Marks a dialog as showing again. Posted from a button's listener, it runs after the button's own
 * dismiss has passed, so the dialog stays open and back or cancel can close it.
 */
class DialogRestoreRunnable implements Runnable {

	final DialogInterface dialog;

	DialogRestoreRunnable(final DialogInterface dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		DialogUtils.restoreDialog(dialog);
	}
}
