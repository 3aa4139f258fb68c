package com.calranex.happyring.fragment;

import com.calranex.happyring.util.StringUtils;
import com.calranex.net.image.AsyncImageLoader;

/**
 * Posts each finished load to the fragment's handler for ImageTask. Blank paths are skipped.
 */
class ImageCallback extends AsyncImageLoader {
	final CategoryAdapter adapter;

	ImageCallback(CategoryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onImageLoaded(String localPath, String url) {
		if (!StringUtils.isBlank(localPath)) {
			adapter.owner.handler.post(new ImageTask(this, url, localPath));
		}
	}
}
