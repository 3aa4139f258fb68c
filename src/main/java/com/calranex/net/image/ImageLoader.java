package com.calranex.net.image;

import com.calranex.happyring.util.FileUtils;
import com.calranex.happyring.util.Md5Util;

/**
 * Keeps images in the cover folder, one file per address.
 */
public class ImageLoader {
    /**
     * Returns the path of the cached copy of url. Without one it returns null, fetches the image on
     * a worker thread and then calls callback.onImageLoaded with the new copy's path.
     */
    public static String loadImage(String url, AsyncImageLoader callback) {
        String path = FileUtils.ensureFilePath(FileUtils.coverDir, Md5Util.md5Hex(url), "");
        if (FileUtils.isFile(path)) {
            return path;
        }
        new Thread(new ImageFetchTask(url, path, callback)).start();
        return null;
    }
}
