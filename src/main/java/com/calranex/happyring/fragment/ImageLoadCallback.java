package com.calranex.happyring.fragment;

import android.widget.ImageView;

import com.calranex.happyring.util.StringUtils;
import com.calranex.net.image.AsyncImageLoader;

class ImageLoadCallback extends AsyncImageLoader {
    final MoreFragment fragment;

    ImageLoadCallback(MoreFragment fragment, ImageView image) {
        super(image);

        this.fragment = fragment;
    }

    @Override
    public void onImageLoaded(String localPath, String url) {
        // Blank paths are dropped; otherwise the view update is posted to the fragment's handler.
        if (StringUtils.isBlank(localPath) == false) {
            this.fragment.handler
                    .post(new SetBitmapRunnable(this, localPath));
        }
    }
}
