/*
 * Clears the app's notifications, or posts a download progress notification that opens
 * MainActivity when tapped.
 */
package com.calranex.happyring.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.calranex.happyring.App;
import com.calranex.happyring.R;
import com.calranex.happyring.activity.MainActivity;

public class NotificationUtil {
	public static void cancelAll() {
		App app = App.getInstance();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancelAll();
	}

	/**
	 * Every call reuses tag "download_apk" and id 102, so each update replaces the previous
	 * notification instead of adding another.
	 */
	public static void showProgressNotification(String text, long len, int progress) {
		App app = App.getInstance();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notification = new Notification();
		notification.tickerText = text;
		notification.icon = R.drawable.app_small_icon;
		notification.when = TimeUtils.now();

		// While the download is unfinished the notification resists clear-all; once progress
		// reaches len it is dismissed when tapped.
		if (progress >= len) {
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
		} else {
			notification.flags |= Notification.FLAG_NO_CLEAR;
		}

		String contentText = "数据异常";
		// The long multiply keeps large byte counts from overflowing, e.g. 512 of 2048 gives
		// 51200/2048 = "25%". Progress above len keeps the fallback text, and len 0 with progress
		// 0 throws ArithmeticException outside the try.
		if (progress <= len) {
			contentText = (progress * 100L / len) + "%";
		}

		Intent contentIntent = new Intent(app, MainActivity.class);
		// SINGLE_TOP reuses an existing MainActivity at the top of the stack instead of stacking a
		// new one.
		contentIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pending = PendingIntent.getActivity(app, 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(app, text, contentText, pending);

		try {
			nm.notify("download_apk", 102, notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
