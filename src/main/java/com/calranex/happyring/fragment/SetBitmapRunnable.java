package com.calranex.happyring.fragment;

import android.graphics.Bitmap;

import com.calranex.happyring.util.ViewUtils;

class SetBitmapRunnable implements Runnable {
    final ImageLoadCallback imageHolder;
    private final String imageUrl;

    SetBitmapRunnable(ImageLoadCallback imageHolder, String imageUrl) {
        this.imageHolder = imageHolder;
        this.imageUrl = imageUrl;
    }

    @Override
    public void run() {
        // The bitmap is looked up by URL in the fragment's cache, sized against
        // ViewUtils.screenWidth. Whatever comes back is set on the view.
        Bitmap bitmap = ViewUtils.getCachedBitmap(
                this.imageHolder.fragment.imageCache, this.imageUrl,
                ViewUtils.screenWidth);
        this.imageHolder.imageView.setImageBitmap(bitmap);
    }
}
