/*
 * Schedules an AudioFocusTask to run 500 ms later on whatever thread owns the given handler, and
 * that task then registers the call-state and audio focus listeners.
 */
package com.calranex.happyring.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AudioFocusHelper {
	private static Handler mainHandler = new Handler(Looper.getMainLooper());
	private static int focusRequests = 0;

	public static void scheduleFocusRequest(Context context, Handler handler) {
		handler.postDelayed(new AudioFocusTask(context), 500);
	}
}
