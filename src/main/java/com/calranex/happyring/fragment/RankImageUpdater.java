package com.calranex.happyring.fragment;

import android.graphics.Bitmap;

import com.calranex.happyring.util.ViewUtils;

class RankImageUpdater implements Runnable {
    final RankImageCallback callback;
    private final String text;

    RankImageUpdater(RankImageCallback callback, String str) {
        this.callback = callback;
        text = str;
    }

    @Override
    public void run() {
        // Decodes at screen width, as setBanners does for images already available.
        Bitmap bitmap = ViewUtils.getCachedBitmap(callback.rankFragment.imageCache, text, ViewUtils.screenWidth);
        callback.imageView.setImageBitmap(bitmap);
    }
}
