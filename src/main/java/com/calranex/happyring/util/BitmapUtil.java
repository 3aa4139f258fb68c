/*
 * Decodes images downscaled to a target width, maps stored image paths to resource URLs, and
 * encodes bitmaps as PNG bytes. Both decode methods work in two passes: a bounds-only decode
 * yields the source size, a subsampled decode loads the pixels, and createScaledBitmap brings them
 * to the exact target. Any error, out-of-memory included, is caught and yields null.
 */
package com.calranex.happyring.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calranex.net.api2.ApiUrls;
import com.calranex.net.request.StringEncoder;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {
	/**
	 * E.g. an 800x600 source with width 200 gives size 4.0, h = rint(600/4) = 150 and inSampleSize
	 * 4, and is then scaled to 200x150, keeping the aspect ratio. A width larger than the source
	 * makes size below 1, so inSampleSize becomes 0, which decodes at full size before upscaling.
	 */
	public static Bitmap decodeScaledResource(Resources res, int id, int width) {
		Bitmap small = null;
		try {
			if (res != null) {
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inJustDecodeBounds = true;
				BitmapFactory.decodeResource(res, id, o);
				int w = o.outWidth;
				int h = o.outHeight;
				double size = w / (double) width;
				w = width;
				h = (int) Math.rint(h / size);
				o = new BitmapFactory.Options();
				o.inSampleSize = (int) size;
				o.inJustDecodeBounds = false;
				o.inPurgeable = true;
				o.outHeight = h;
				o.outWidth = w;
				Bitmap bmp = BitmapFactory.decodeResource(res, id, o);
				small = Bitmap.createScaledBitmap(bmp, w, h, true);
				// The intermediate bitmap is recycled only when scaling produced a new object,
				// because createScaledBitmap can return its input when the size already matches.
				if (bmp != null && small != bmp) {
					bmp.recycle();
				}
			}
		} catch (OutOfMemoryError e) {
		} catch (Exception e) {
		}
		return small;
	}

	/**
	 * Same steps as decodeScaledResource, but for a file path and without a null check on the
	 * source.
	 */
	public static Bitmap decodeScaledFile(String fileName, int width) {
		Bitmap small = null;
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(fileName, o);
			int w = o.outWidth;
			int h = o.outHeight;
			double size = w / (double) width;
			w = width;
			h = (int) Math.rint(h / size);
			o = new BitmapFactory.Options();
			o.inSampleSize = (int) size;
			o.inJustDecodeBounds = false;
			o.inPurgeable = true;
			o.outHeight = h;
			o.outWidth = w;
			Bitmap bmp = BitmapFactory.decodeFile(fileName, o);
			small = Bitmap.createScaledBitmap(bmp, w, h, true);
			if (bmp != null && small != bmp) {
				bmp.recycle();
			}
		} catch (OutOfMemoryError e) {
		} catch (Exception e) {
		}
		return small;
	}

	public static String resolveImagePath(String img) {
		return resolveDynamicImagePath(img, 0, 0);
	}

	/**
	 * img must not be null. String.replace swaps every occurrence of the matched prefix, not only
	 * the leading one.
	 */
	public static String resolveDynamicImagePath(String img, int width, int height) {
		String resolvedImg = null;

		// Returns null when no prefix matches.
		if (img.startsWith("/mnt/res.alpha-media.example")) {
			resolvedImg = img.replace("/mnt/res.alpha-media.example", ApiUrls.resourceUrl);
		} else if (img.startsWith("/mnt/res.beta-media.example/")) {
			resolvedImg = img.replace("/mnt/res.beta-media.example", ApiUrls.resourceUrl);
		} else if (img.startsWith("http://")) {
			resolvedImg = img;
		}

		// A resolved path with both dimensions non-zero switches to the encoded dynamic URL.
		if (resolvedImg != null && width != 0 && height != 0) {
			String b64 = resolvedImg + " " + width + " " + height;
			b64 = StringEncoder.encode(new String(b64).getBytes());
			resolvedImg = ApiUrls.resourceUrl + "/dynamic/" + b64;
		}
		return resolvedImg;
	}

	/**
	 * With na true the bitmap is recycled after compressing, so the caller must not use it
	 * afterwards; PNG output ignores the quality value of 100.
	 */
	public static byte[] compressToPng(Bitmap bitmap, boolean na) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		if (na) {
			bitmap.recycle();
		}

		byte[] imgData = baos.toByteArray();

		try {
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return imgData;
	}
}
