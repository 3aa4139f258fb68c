package com.calranex.happyring.fragment;

import android.graphics.Bitmap;

import com.calranex.happyring.util.ViewUtils;

class SetBitmapRunnable implements Runnable {
    final ImageLoadCallback imageHolder;
    private final String localPath;

    SetBitmapRunnable(ImageLoadCallback imageHolder, String localPath) {
        this.imageHolder = imageHolder;
        this.localPath = localPath;
    }

    @Override
    public void run() {
        // The bitmap is looked up by its path in the fragment's cache, sized against
        // ViewUtils.screenWidth. Whatever comes back is set on the view.
        Bitmap bitmap = ViewUtils.getCachedBitmap(
                this.imageHolder.fragment.imageCache, this.localPath,
                ViewUtils.screenWidth);
        this.imageHolder.imageView.setImageBitmap(bitmap);
    }
}
