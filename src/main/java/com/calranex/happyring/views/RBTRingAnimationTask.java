/*
 * Runnable that starts the given AnimationDrawable when run, so whoever schedules it decides when
 * the animation begins.
 */
package com.calranex.happyring.views;

import android.graphics.drawable.AnimationDrawable;

class RBTRingAnimationTask implements Runnable {
	final RBTRingListView listView;
	private final AnimationDrawable animation; 
	
	RBTRingAnimationTask(RBTRingListView listView, AnimationDrawable animation) {
		this.listView = listView;
		this.animation = animation;
	}
	
	public void run() {
		animation.start();
	}
}
