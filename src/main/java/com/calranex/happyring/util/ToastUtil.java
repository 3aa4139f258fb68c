/*
 * Lets any thread show a short toast by posting a runnable to a new main-looper Handler, returning
 * before the toast appears. The Async variants post equivalent runnable classes in exactly the
 * same way, so they behave the same.
 */
package com.calranex.happyring.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ToastUtil {
	public static void showToast(Context context, int id) {
		// The try covers only creating the handler and posting; errors while showing the toast
		// occur later on the main thread and are not caught here.
		try {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new ToastResourceRunnable(context, id));
		} catch (Exception e) {
		}
	}

	public static void showToast(Context context, String message) {
		try {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new ToastStringRunnable(context, message));
		} catch (Exception e) {
		}
	}

	public static void showToastAsync(Context context, int id) {
		try {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new ToastResourceTask(context, id));
		} catch (Exception e) {
		}
	}

	public static void showToastAsync(Context context, String message) {
		try {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new ToastStringTask(context, message));
		} catch (Exception e) {
		}
	}
}
