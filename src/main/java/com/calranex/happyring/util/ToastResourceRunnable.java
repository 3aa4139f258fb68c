/*
 * Shows a short toast from a string resource when run; it has to run on a Looper thread, which
 * ToastUtil ensures by posting it to the main looper.
 */
package com.calranex.happyring.util;

import android.content.Context;
import android.widget.Toast;

class ToastResourceRunnable implements Runnable {
	private final Context context;
	private final int resId;

	ToastResourceRunnable(Context context, int resId) {
		this.context = context;
		this.resId = resId;
	}

	@Override
	public void run() {
		// An id that is not a string resource throws here, on the running thread, outside
		// ToastUtil's try.
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

}
