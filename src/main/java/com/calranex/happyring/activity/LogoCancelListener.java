/*
 * Clears the logo screen's network error flag when its dialog is cancelled, letting
 * LaunchCheckRunnable go on to the main screen at its next check.
 */
package com.calranex.happyring.activity;

import android.content.DialogInterface;

/**
 * Logo页面对话框取消监听
 */
class LogoCancelListener implements DialogInterface.OnCancelListener {

	/** Logo页面 */
	final LogoActivity owner;

	/**
	 * 构造函数
	 * 
	 * @param owner
	 *            Logo页面
	 */
	LogoCancelListener(final LogoActivity owner) {
		this.owner = owner;
	}

	/**
	 * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
	 */
	@Override
	public void onCancel(final DialogInterface dialog) {
		// Cancelling by back key or by a button that calls cancel both reach this point, so either
		// way clears the flag.
		owner.showingNetworkError = false;
	}
}
