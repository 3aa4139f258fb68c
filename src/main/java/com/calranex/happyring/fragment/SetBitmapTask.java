package com.calranex.happyring.fragment;

import com.calranex.happyring.util.ViewUtils;

class SetBitmapTask implements Runnable {
    final ImageLoadCallback2 callback;
    private final String imageUrl;

    SetBitmapTask(ImageLoadCallback2 imageLoadCallback2, String str) {
        callback = imageLoadCallback2;
        imageUrl = str;
    }

    @Override
    public void run() {
        callback.imageView.setImageBitmap(ViewUtils.getCachedBitmap(callback.fragment.imageCache, this.imageUrl, ViewUtils.screenWidth));
    }
}
