/*
 * Shows a short toast from a string resource when run, on a Looper thread such as the main one
 * where ToastUtil posts it.
 */
package com.calranex.happyring.util;

import android.content.Context;
import android.widget.Toast;

class ToastResourceTask implements Runnable {
	private final Context context;
	private final int resId;

	ToastResourceTask(Context context, int resId) {
		this.context = context;
		this.resId = resId;
	}

	@Override
	public void run() {
		// The context is held until this runs, so it stays alive until the toast is shown.
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

}
