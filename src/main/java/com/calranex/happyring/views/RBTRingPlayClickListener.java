/*
 * On tap, logs an analytics event labelled with the ring's name and id, reports the ring to the
 * server, then asks the list view's ringHelper to set it as the default ring using its id, name
 * and detail.
 */
package com.calranex.happyring.views;

import android.view.View;

import com.calranex.happyring.util.Analytics;
import com.calranex.happyring.util.Logger;
import com.calranex.net.json.objects.NewRBTRing;
import com.calranex.net.task.NetTasks;

class RBTRingPlayClickListener implements View.OnClickListener {
	final RBTRingListView listView;
	NewRBTRing ring;

	public RBTRingPlayClickListener(RBTRingListView listView, NewRBTRing ring) {
		this.listView = listView;
		this.ring = ring;
	}

	@Override
	public void onClick(View v) {
		Analytics.onEventWithLabel(v.getContext(), Analytics.clickWapAd, ring.name + "_"
				+ String.valueOf(ring.id));

		NetTasks.statNewRbtRing(ring.id);

		Logger.logWarning("test", ring.id);

		listView.ringHelper.setDefaultRing(ring.id, ring.name, ring.detail);
	}
}
