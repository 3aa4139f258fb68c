package com.calranex.net.image;

import com.calranex.net.download.FileDownloader;

import java.io.File;

/**
 * Fetches one image into a temporary file, so that no half-written copy is ever found in the
 * cache, then moves it into place and tells the callback.
 */
class ImageFetchTask implements Runnable {
    private final String url;
    private final String path;
    private final AsyncImageLoader callback;

    ImageFetchTask(String url, String path, AsyncImageLoader callback) {
        this.url = url;
        this.path = path;
        this.callback = callback;
    }

    @Override
    public void run() {
        String part = path + ".part" + Thread.currentThread().getId();
        if (FileDownloader.download(null, url, part, null) && new File(part).renameTo(new File(path))) {
            callback.onImageLoaded(path, url);
        }
    }
}
