/*
 * Sets a finished thumbnail on the grid after ImageCallback posts it. run() looks for the view
 * tagged with the image URL and, only if one is still found, loads the file through the fragment's
 * imageCache at the scaled cell width.
 */
package com.calranex.happyring.fragment;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.calranex.happyring.util.ViewUtils;

class ImageTask implements Runnable {
	private final String tag;
	private final String localPath;
	final ImageCallback callback;

	ImageTask(ImageCallback callback, String tag, String localPath) {
		this.callback = callback;
		this.tag = tag;
		this.localPath = localPath;
	}

	@Override
	public void run() {
		ImageView view = (ImageView) callback.adapter.owner.gridView.findViewWithTag(tag);

		if (view != null) {
			Bitmap bitmap = ViewUtils.getCachedBitmap(callback.adapter.owner.imageCache, localPath,
					ViewUtils.scale(callback.adapter.owner.itemWidth));

			view.setImageBitmap(bitmap);
		}
	}
}
