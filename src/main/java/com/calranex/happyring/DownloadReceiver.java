/*
 * Turns download-service broadcasts into toasts. A Status of 3 reports that a ring was set and 4
 * reports that it was downloaded, with the ring name and the ring directory. Any other status is
 * ignored.
 */
package com.calranex.happyring;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calranex.database.entity.LocalRing;
import com.calranex.happyring.util.FileUtils;
import com.calranex.happyring.util.ToastUtil;

class DownloadReceiver extends BroadcastReceiver {

	final App application;

	DownloadReceiver(App application) {
		this.application = application;
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		if ("com.calranex.happyring.service.DownloadService".equals(intent.getAction())) {
			LocalRing data = intent
					.getParcelableExtra("LocalRing");
			// A missing Status reads as 0, which falls to default and shows nothing.
			int status = intent.getIntExtra("Status", 0);

			switch (status) {
			case 3:
				ToastUtil.showToast(context,
						context.getString(R.string.ring_set, data.name));
				break;
			case 4:
				ToastUtil.showToastAsync(
						context,
						context.getString(R.string.ring_downloaded, data.name,
								FileUtils.ringDir.replace("/mnt", "")));
				break;
			default:
				break;
			}
		}
	}
}
