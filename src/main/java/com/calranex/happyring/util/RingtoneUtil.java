/*
 * Marks an audio file that the media store already knows as the default ringtone, alarm or
 * notification sound, and reports the outcome with a toast. The path is first mapped to a media
 * row id; only with an id does it flag that row and set the default, and each failure path ends at
 * the failure toast.
 */
package com.calranex.happyring.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.calranex.happyring.App;
import com.calranex.happyring.R;

public class RingtoneUtil {
	public static void setAsRingtone(int type, String path) {
		Cursor cursor = null;
		Context context = App.getInstance();
		ContentResolver resolver = context.getContentResolver();
		int id = 0;
		Uri uri = null;
		try {
			id = 0;
			uri = MediaStore.Audio.Media.getContentUriForPath(path);
			// A null cursor or a missing _ID column throws here and is caught, leaving id at 0.
			cursor = resolver.query(uri, null, "_data=?", new String[] { path }, null);
			if (cursor.moveToNext()) {
				id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}

		// An id of 0 means the file was not found, so control goes straight to the failure toast.
		if (id > 0) {
			uri = ContentUris.withAppendedId(uri, id);

			// For alarms the clock provider is updated as well; a failure there is printed and
			// does not stop the default from being set.
			if (type == RingtoneManager.TYPE_ALARM) {
				try {
					ContentValues values = new ContentValues();
					values = new ContentValues();
					values.put("alert", uri.toString());
					resolver.update(Uri.parse("content://com.android.deskclock/alarm"), values, null, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			try {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Audio.Media.IS_MUSIC, true);
				// IS_MUSIC is set for every type; a type matching none of the three constants gets
				// no extra flag but still reaches setActualDefaultRingtoneUri.
				if (type == RingtoneManager.TYPE_RINGTONE) {
					values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
				}
				if (type == RingtoneManager.TYPE_ALARM) {
					values.put(MediaStore.Audio.Media.IS_ALARM, true);
				}
				if (type == RingtoneManager.TYPE_NOTIFICATION) {
					values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
				}

				int rows = resolver.update(uri, values, null, null);
				// The default only changes once the row update reports at least one changed row.
				if (rows > 0) {
					RingtoneManager.setActualDefaultRingtoneUri(context, type, uri);
					ToastUtil.showToast(context, R.string.set_ring_successful);
					return;
				}
			} catch (Exception e) {
			}
		}
		ToastUtil.showToast(context, R.string.set_ring_failure);
	}
}
