/*
 * Runs on the fragment's handler to load the bitmap for the downloaded file through the fragment's
 * image cache at screen width. It then shows the bitmap in the ImageView the callback was built
 * for.
 */
package com.calranex.happyring.fragment;

import android.graphics.Bitmap;

import com.calranex.happyring.util.ViewUtils;

class RankImageUpdater implements Runnable {
    final RankImageCallback callback;
    private final String localPath;

    RankImageUpdater(RankImageCallback callback, String localPath) {
        this.callback = callback;
        this.localPath = localPath;
    }

    @Override
    public void run() {
        Bitmap bitmap = ViewUtils.getCachedBitmap(callback.rankFragment.imageCache, localPath, ViewUtils.screenWidth);
        callback.imageView.setImageBitmap(bitmap);
    }
}
