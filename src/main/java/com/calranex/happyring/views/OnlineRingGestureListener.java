/*
 * Claims a scroll gesture only when it moves at least as far vertically as horizontally; e.g. dy
 * 10 with dx 4 returns true, and equal distances also return true.
 */
package com.calranex.happyring.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

class OnlineRingGestureListener extends GestureDetector.SimpleOnGestureListener {
	final OnlineRingListView listView;
	
	OnlineRingGestureListener(OnlineRingListView listView) {
		this.listView = listView;
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return Math.abs(distanceY) >= Math.abs(distanceX);
	}
	
}
