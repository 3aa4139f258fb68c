/*
 * Shows the given text as a short toast when run; ToastUtil posts it to the main looper, which
 * gives it the Looper thread it needs.
 */
package com.calranex.happyring.util;

import android.content.Context;
import android.widget.Toast;

class ToastStringTask implements Runnable {
	private final Context context;
	private final String text;

	ToastStringTask(Context context, String text) {
		this.context = context;
		this.text = text;
	}

	@Override
	public void run() {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

}
