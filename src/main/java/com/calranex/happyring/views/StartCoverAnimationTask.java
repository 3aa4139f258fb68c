/*
 * Runnable that starts the given cover AnimationDrawable when run, letting the owner of the list
 * view choose when it starts.
 */
package com.calranex.happyring.views;

import android.graphics.drawable.AnimationDrawable;

class StartCoverAnimationTask implements Runnable {
	final OnlineRingListView listView;
	private final AnimationDrawable animation; 
	
	StartCoverAnimationTask(OnlineRingListView listView, AnimationDrawable animation) {
		this.listView = listView;
		this.animation = animation;
	}
	
	@Override
	public void run() {
		animation.start();
	}
}
