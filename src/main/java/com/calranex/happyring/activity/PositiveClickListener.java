/*
 * Opens the system wireless settings screen when the dialog's positive button is pressed, starting
 * it from the LogoActivity kept in owner.
 */
package com.calranex.happyring.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Logo页面对话框设置网络按钮：打开系统的网络设置
 */
class PositiveClickListener implements DialogInterface.OnClickListener {
	/** Logo页面 */
	final LogoActivity owner;

	/**
	 * 构造函数
	 * 
	 * @param owner
	 *            Logo页面
	 */
	PositiveClickListener(final LogoActivity owner) {
		this.owner = owner;
	}

	/**
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface,
	 *      int)
	 */
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// The dialog and the pressed button are not read, and the dialog itself is never dismissed
		// or changed here.
		owner.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
