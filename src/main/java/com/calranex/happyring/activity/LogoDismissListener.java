/*
 * Button listener for the logo screen's dialogs that cancels the dialog, so a cancel listener such
 * as LogoCancelListener can then clear the error flag.
 */
package com.calranex.happyring.activity;

import android.content.DialogInterface;

/**
 * Logo页面对话框关闭按钮
 */
class LogoDismissListener implements DialogInterface.OnClickListener {
	/** Logo页面 */
	final LogoActivity owner;

	/**
	 * 构造函数
	 * 
	 * @param owner
	 *            Logo页面
	 */
	LogoDismissListener(final LogoActivity owner) {
		// The owner is stored, but the click below acts only on the dialog.
		this.owner = owner;
	}

	/**
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface,
	 *      int)
	 */
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// cancel, not dismiss, so any OnCancelListener on the dialog runs.
		dialog.cancel();
	}
}
