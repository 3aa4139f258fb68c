/*
 * Runs on the list view's handler: fetches the loaded bitmap from the list's image cache by url,
 * passing the screen width, and puts it into the loader's ImageView.
 */
package com.calranex.happyring.views;

import android.graphics.Bitmap;

import com.calranex.happyring.util.ViewUtils;

class SetImageBitmapTask implements Runnable {
	final OnlineRingImageLoader parent;
	private final String url; 
	
	SetImageBitmapTask(OnlineRingImageLoader parent, String url) {
		this.parent = parent;
		this.url = url;
	}
	
	public void run() {
		Bitmap b = ViewUtils.getCachedBitmap(parent.listView.imageCache, url, ViewUtils.screenWidth);
		parent.imageView.setImageBitmap(b);
	}
}
