package com.calranex.happyring.fragment;

import android.widget.ImageView;

import com.calranex.happyring.util.StringUtils;
import com.calranex.net.image.AsyncImageLoader;

class ImageLoadCallback2 extends AsyncImageLoader {
    final HomeFragment fragment;

    ImageLoadCallback2(HomeFragment homeFragment, ImageView imageView) {
        super(imageView);
        fragment = homeFragment;
    }

    @Override
    public void onImageLoaded(String localPath, String url) {
        // A blank path is dropped. Otherwise the bitmap update goes to the front of the handler
        // queue, ahead of pending banner tasks.
        if (!StringUtils.isBlank(localPath)) {
            fragment.topicHandler.postAtFrontOfQueue(new SetBitmapTask(this, localPath));
        }
    }
}
