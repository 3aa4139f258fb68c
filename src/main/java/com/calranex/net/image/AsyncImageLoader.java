package com.calranex.net.image;

import android.widget.ImageView;

/**
 * Told by ImageLoader when an image has been fetched, on ImageLoader's worker thread.
 */
public abstract class AsyncImageLoader {
    public ImageView imageView;

    public AsyncImageLoader() {
    }

    public AsyncImageLoader(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * @param localPath the cached copy's file path
     * @param url the image's address
     */
    public abstract void onImageLoaded(String localPath, String url);
}
