/*
 * Sends a user's star rating for an online ring to the server and to analytics, and ignores
 * changes not made by the user.
 */
package com.calranex.happyring.views;

import android.widget.RatingBar;

import com.calranex.happyring.util.Analytics;
import com.calranex.net.json.objects.OnlineRing;
import com.calranex.net.task.NetTasks;

class OnlineRingRatingListener implements RatingBar.OnRatingBarChangeListener {
	final OnlineRingListView listView;
	private OnlineRing ring;
	
	public OnlineRingRatingListener(OnlineRingListView listView, OnlineRing ring){
		this.listView = listView;
		this.ring = ring;
	}
	
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		
		if (fromUser) {
			// Stars are doubled and truncated, so 3.5 stars becomes 7 and 2.25 becomes 4.
			ring.userRating = (int) (2 * rating);
    		
			// 更新服务端评星
			NetTasks.submitGrade(ring.id, ring.userRating);
			Analytics.onEventWithLabel(listView.getContext(), Analytics.playlistRating, String.valueOf(ring.userRating));
    	}
	} 
}
