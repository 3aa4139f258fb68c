/*
 * When a cover image finishes loading, posts a SetImageBitmapTask to the front of the list view's
 * handler queue; blank image urls are ignored.
 */
package com.calranex.happyring.views;

import android.widget.ImageView;

import com.calranex.happyring.util.StringUtils;
import com.calranex.net.image.AsyncImageLoader;

class OnlineRingImageLoader extends AsyncImageLoader {
	
	final OnlineRingListView listView;
	
	OnlineRingImageLoader(OnlineRingListView listView, ImageView imgView) {
		super(imgView);
		this.listView = listView;
	}

	@Override
	public void onImageLoaded(String imageurl, String url) {
		if (!StringUtils.isBlank(imageurl)) {
			listView.getHandler().postAtFrontOfQueue(new SetImageBitmapTask(this, imageurl));
		}
	}
	
}
