/*
 * Scales design pixel sizes to the device by screen width and applies them to views' sizes,
 * margins, padding and text size. It also keeps decoded bitmaps in caller-owned maps of soft
 * references. Cache keys come from Md5Util.md5Hex of the source joined with the target width, so
 * one image at two widths is cached twice.
 */
package com.calranex.happyring.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class ViewUtils {
	/**
	 * Read by scale() on every call and 0 until assigned, and while it is 0 every scaled value is
	 * 0.
	 */
	public static int screenWidth;
	public static int screenHeight;

	public static void setMargins(View v, float left, float top, float right,
			float bottom) {
		// The cast fails unless the view's layout params support margins.
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
		lp.leftMargin = ViewUtils.scale(left);
		lp.topMargin = ViewUtils.scale(top);
		lp.rightMargin = ViewUtils.scale(right);
		lp.bottomMargin = ViewUtils.scale(bottom);
		v.setLayoutParams(lp);
	}

	public static void setSize(View v, int width, int height) {
		android.view.ViewGroup.LayoutParams lp = (android.view.ViewGroup.LayoutParams) v
				.getLayoutParams();

		// WRAP_CONTENT and MATCH_PARENT pass through unscaled; any other value is scaled, so 360
		// on a 1080-wide screen becomes 540.
		switch (width) {
		case ViewGroup.LayoutParams.WRAP_CONTENT:
		case ViewGroup.LayoutParams.MATCH_PARENT:
			lp.width = width;
			break;

		default:
			lp.width = ViewUtils.scale(width);
		}

		switch (height) {
		case ViewGroup.LayoutParams.WRAP_CONTENT:
		case ViewGroup.LayoutParams.MATCH_PARENT:
			lp.height = height;
			break;

		default:
			lp.height = ViewUtils.scale(height);
		}

		v.setLayoutParams(lp);
	}

	public static void setTextSize(TextView tv, double size) {
		// Given in pixels so the scaled value is used as it is, with no sp conversion.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.scale(size));
	}

	public static void setPadding(View v, float left, float top, float right,
			float bottom) {
		v.setPadding(scale(left), scale(top), scale(right), scale(bottom));
	}

	// designs are made for a 720 px wide screen
	public static int scale(double pixelInDesign) {
		// Fractions are truncated: 100 on a 1080-wide screen gives 150, and 1 on a 480-wide screen
		// gives 0.
		int pixelInDevice = (int) (pixelInDesign * screenWidth / 720f);
		return pixelInDevice;
	}

	public static Bitmap getCachedBitmap(Map<String, SoftReference<Bitmap>> cache,
			Resources rs, int id, int width) {
		Bitmap bitmap = null;

		String subKey = String.valueOf(id);
		String key = Md5Util.md5Hex(subKey + String.valueOf(width));
		SoftReference<Bitmap> softRef = cache.get(key);
		if (softRef != null) {
			bitmap = softRef.get();
		}
		// Decodes again when the entry is missing, has been cleared by the collector or was
		// recycled, and stores the new bitmap under the same key.
		if (bitmap == null || bitmap.isRecycled()) {
			bitmap = BitmapUtil.decodeScaledResource(rs, id, width);
			softRef = new SoftReference<Bitmap>(bitmap);
			cache.put(key, softRef);
		}

		return bitmap;
	}

	public static Bitmap getCachedBitmap(Map<String, SoftReference<Bitmap>> cache,
			String filePath, int width) {
		Bitmap bitmap = null;
		
		// Path and width are joined before hashing; "/a.png" and 720 give "/a.png720".
		String key = Md5Util.md5Hex(filePath + String.valueOf(width));
		SoftReference<Bitmap> softRef = cache.get(key);
		if (softRef != null) {
			bitmap = softRef.get();
		}
		if (bitmap == null || bitmap.isRecycled()) {
			bitmap = BitmapUtil.decodeScaledFile(filePath, width);
			softRef = new SoftReference<Bitmap>(bitmap);
			cache.put(key, softRef);
		}
		
		return bitmap;
	}

	/**
	 * Recycles each live bitmap and removes each non-null entry, so any view still showing one of
	 * these bitmaps is left holding a recycled one. System.gc() is only a request to the
	 * collector.
	 */
	public static void recycleCache(Map<String, SoftReference<Bitmap>> cache) {
		Bitmap bitmap = null;
		
		Collection<SoftReference<Bitmap>> values = cache.values();
		Iterator<SoftReference<Bitmap>> iter = values.iterator();
		SoftReference<Bitmap> softRef = null;
		
		while (iter.hasNext()) {
			softRef = iter.next();
			if (softRef != null) {
				bitmap = softRef.get();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}

				iter.remove();
			}
		}
		
		System.gc();
	}
}
