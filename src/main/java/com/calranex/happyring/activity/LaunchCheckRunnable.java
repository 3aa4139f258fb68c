/*
 * Polls once a second on the logo screen's handler until external storage is mounted and no
 * network error dialog is open, then opens MainActivity and finishes the logo activity.
 */
package com.calranex.happyring.activity;

import com.calranex.happyring.App;
import com.calranex.happyring.util.IntentUtils;

/**
 * Logo页面设置
 */
class LaunchCheckRunnable implements Runnable {

	/** logo */
	final LogoActivity owner;

	/**
	 * 构造函数
	 * 
	 * @param owner
	 *            logo
	 */
	LaunchCheckRunnable(final LogoActivity owner) {
		this.owner = owner;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// Both conditions must hold; showingNetworkError is cleared by LogoCancelListener when the
		// error dialog is cancelled.
		if (App.getInstance().isExternalStorageMounted()
				&& !owner.showingNetworkError) {
			IntentUtils.startActivity(owner, MainActivity.class);
			owner.finish();
		} else {
			// Reposts the same instance after 1000 ms, so the check repeats until it passes or the
			// handler's queue is cleared.
			owner.handler.postDelayed(this, 1000);
		}
	}

}
