/*
 * Sets a banner image from a finished download on the handler's thread: it reads the bitmap from
 * the fragment's cache by local path, scaled to the screen width, and puts it into the callback's
 * ImageView.
 */
package com.calranex.happyring.fragment;

import com.calranex.happyring.util.ViewUtils;

class SetBitmapTask implements Runnable {
    final ImageLoadCallback2 callback;
    private final String localPath;

    SetBitmapTask(ImageLoadCallback2 imageLoadCallback2, String localPath) {
        callback = imageLoadCallback2;
        this.localPath = localPath;
    }

    @Override
    public void run() {
        callback.imageView.setImageBitmap(ViewUtils.getCachedBitmap(callback.fragment.imageCache, this.localPath, ViewUtils.screenWidth));
    }
}
