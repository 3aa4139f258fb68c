/*
 * Classifies scroll gestures for RBTRingListView. onScroll returns true when vertical movement is
 * at least as large as horizontal movement; for example, distanceX 3 and distanceY 3 count as
 * vertical.
 */
package com.calranex.happyring.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
	final RBTRingListView owner;

	ScrollGestureListener(RBTRingListView owner) {
		this.owner = owner;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (Math.abs(distanceY) >= Math.abs(distanceX)) {
			return true;
		}
		return false;
	}
}
