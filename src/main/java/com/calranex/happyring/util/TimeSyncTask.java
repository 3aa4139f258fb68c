package com.calranex.happyring.util;

/**
 * Runs on its own thread. A failed fetch stores 0, so the next now() call tries again.
 */
class TimeSyncTask implements Runnable {

	@Override
	public void run() {
		// ntpBase is written last, so now() never sees it without its localBase.
		long ntpTime = TimeUtils.fetchNtpTime();
		TimeUtils.localBase = TimeUtils.localBeijingTime();
		TimeUtils.ntpBase = ntpTime;
	}
}
