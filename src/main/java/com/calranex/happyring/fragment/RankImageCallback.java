/*
 * Receives a finished banner image load. For a non-blank local path it queues RankImageUpdater at
 * the front of the fragment's handler, so the image is set on that handler's thread before other
 * pending messages.
 */
package com.calranex.happyring.fragment;

import android.widget.ImageView;

import com.calranex.happyring.util.StringUtils;
import com.calranex.net.image.AsyncImageLoader;

class RankImageCallback extends AsyncImageLoader {
    final RankFragment rankFragment;

    RankImageCallback(RankFragment rankFragment, ImageView imageView) {
        super(imageView);
        this.rankFragment = rankFragment;
    }

    @Override
    public void onImageLoaded(String bitmapPath, String imageUrl) {
        if (!StringUtils.isBlank(bitmapPath)) {
        	rankFragment.handler.postAtFrontOfQueue(new RankImageUpdater(this, bitmapPath));
        }
    }
}
