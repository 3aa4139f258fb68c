/*
 * Keeps TopicFragment's list in step with broadcasts while it is registered between onResume() and
 * onPause(). Each action is logged as a warning. A player broadcast redraws the list through
 * springBack(), and a download broadcast finds the row button tagged "Download" plus the ring's
 * online id and passes it to updateDownloadButton() with the LocalRing.
 */
package com.calranex.happyring.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.calranex.database.entity.LocalRing;
import com.calranex.happyring.util.Logger;

class TopicReceiver extends BroadcastReceiver {
	final TopicFragment owner;

	TopicReceiver(TopicFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		Logger.logWarning("TopicFragment", action);

		if ("com.calranex.happyring.player.PlayerService".equals(action)) {
			// listView is null until the fragment binds its views in onStart().
			if (owner.listView != null) {
				owner.listView.springBack();
			}
		} else if ("com.calranex.happyring.service.DownloadService".equals(action)) {
			if (owner.listView != null) {
				LocalRing ring = (LocalRing) intent
						.getParcelableExtra("LocalRing");
				Button button = (Button) owner.listView
						.findViewWithTag("Download"
								+ ring.onlineRing.id);
				owner.listView.updateDownloadButton(button, ring);
			}
		}
	}
}
