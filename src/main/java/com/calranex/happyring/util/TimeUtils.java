/*
 * Gives the current time in epoch milliseconds, shifted by the difference between the device
 * zone's raw offset and that of Asia/Shanghai, and corrected by an NTP reading once one exists.
 * Before a sync succeeds, now() returns device time and starts TimeSyncTask in the background.
 * That task stores localBase and ntpBase; after that, now() returns ntpBase plus the device time
 * that has passed since localBase.
 */
package com.calranex.happyring.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {
	/**
	 * volatile so that values written by the sync thread are seen by threads calling now().
	 */
	static volatile long localBase = 0;
	static volatile long ntpBase = 0;
	/** The time server; a setting, so that a run can point it at this machine. */
	public static String ntpServer = "ntp.fudan.edu.cn";

	public static long now() {
		long time = localBeijingTime();
		// ntpBase stays 0 while no fetch has succeeded, because fetchNtpTime returns 0 on failure,
		// so each such call starts a fresh sync.
		if (0 == ntpBase) {
			// not synced yet: fetch NTP time in the background
			new Thread(new TimeSyncTask()).start();
		} else {
			// Example: localBase 1000, ntpBase 1500 and current time 4000 give 1500 + 3000 = 4500.
			long correct = time - localBase;
			time = ntpBase + correct;
		}

		return time;
	}

	@SuppressLint("SimpleDateFormat")
	public static String format(long time, String pattern) {
		SimpleDateFormat fmt = new SimpleDateFormat(pattern);
		return fmt.format(new Date(time));
	}

	public static String formatNow(String pattern) {
		return format(now(), pattern);
	}

	static long localBeijingTime() {
		long localTime = System.currentTimeMillis();
		TimeZone localTz = TimeZone.getDefault();
		TimeZone beijingTz = TimeZone.getTimeZone("Asia/Shanghai");

		// Raw offsets ignore daylight saving; with the device set to UTC, exactly 8 hours are
		// added.
		return localTime - localTz.getRawOffset() + beijingTz.getRawOffset();
	}

	/**
	 * Returns 0 when the request fails; otherwise applies the same zone shift as localBeijingTime.
	 */
	static long fetchNtpTime() {
		long time = 0;
		NtpClient client = new NtpClient();
		if (client.requestTime(ntpServer, 30000)) {
			long ntpTime = client.getNtpTime();
			long nanoTime = System.nanoTime();
			long ntpTimeReference = client.getReceiveTime();
			long correctTime = (nanoTime / 1000000) - ntpTimeReference;
			long realTime = ntpTime + correctTime;
			long now = realTime;

			TimeZone localTz = TimeZone.getDefault();
			TimeZone beijingTz = TimeZone.getTimeZone("Asia/Shanghai");
			now = now - localTz.getRawOffset() + beijingTz.getRawOffset();
			time = now;
		}

		return time;
	}
}
