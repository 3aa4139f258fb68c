/*
 * Adds an online ring to the local database when tapped, but only if no local ring with that
 * online id exists yet. It logs two analytics events and reports the download to the server before
 * inserting.
 */
package com.calranex.happyring.views;

import android.content.Context;
import android.view.View;

import com.calranex.database.LocalDataAccess;
import com.calranex.happyring.util.Analytics;
import com.calranex.net.json.objects.OnlineRing;
import com.calranex.net.task.NetTasks;

class OnlineRingAddClickListener implements View.OnClickListener {
	final OnlineRingListView listView;
	private OnlineRing ring;

	public OnlineRingAddClickListener(OnlineRingListView listView, OnlineRing ring) {
		this.listView = listView;
		this.ring = ring;
	}

	@Override
	public void onClick(View v) {
		if (LocalDataAccess.findRingByOnlineId(ring.id) == null) {
			Context context = listView.getContext();

			Analytics.onEvent(context, Analytics.allDownloadList);

			Analytics.onEventWithLabel(context, Analytics.playlistDownload, ring.name + "_"
					+ String.valueOf(ring.id));

			NetTasks.statRingDownload(ring.id);

			// springBack runs only when insertOnlineRing returns a non-null result.
			if (LocalDataAccess.insertOnlineRing(ring) != null) {
				listView.springBack();
			}
		}
	}
}
