/*
 * Shows the given text as a short toast when run; it keeps the context until then and must run on
 * a Looper thread such as the main one.
 */
package com.calranex.happyring.util;

import android.content.Context;
import android.widget.Toast;

class ToastStringRunnable implements Runnable {
	private final Context context;
	private final String text;

	ToastStringRunnable(Context context, String text) {
		this.context = context;
		this.text = text;
	}

	@Override
	public void run() {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

}
