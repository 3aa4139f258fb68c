/*
 * Restarts an AnimationDrawable from its first frame when run, so it can be posted to a Handler
 * after a delay.
 */
package com.calranex.happyring.views;

import android.graphics.drawable.AnimationDrawable;

class AnimationRunnable implements Runnable {
	final LocalRingListView owner;
	private final AnimationDrawable animation;

	AnimationRunnable(LocalRingListView owner, AnimationDrawable animation) {
		this.owner = owner;
		this.animation = animation;
	}

	@Override
	public void run() {
		// Stopping first makes start replay from the beginning, because start has no effect on an
		// animation that is already running.
		animation.stop();
		animation.start();
	}
}
