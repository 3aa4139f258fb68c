/*
 * Serves the history_keyword table through content URIs. A static UriMatcher maps the bare table
 * path to code 1, and the table path plus a numeric segment to code 2. Code 1 applies the caller's
 * selection, while code 2 replaces it with _id equal to that segment. Writes notify observers, and
 * query registers its URI on the cursor so those notifications reach it.
 */
package com.calranex.database.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.calranex.database.DatabaseHelper;
import com.calranex.database.contract.HistoryKeywordContract;
import com.calranex.happyring.util.FormatUtil;
import com.calranex.happyring.util.Logger;

public class HistoryKeywordContentProvider extends ContentProvider {
	private SQLiteOpenHelper dbHelper;
	/**
	 * The '#' wildcard matches only digits, so history_keyword/abc gets NO_MATCH.
	 */
	private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		uriMatcher.addURI("com.calranex.android.HistoryKeyword",
				"history_keyword", 1);
		uriMatcher.addURI("com.calranex.android.HistoryKeyword",
				"history_keyword" + "/#", 2);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int deleteCount = 0;
		switch (uriMatcher.match(uri)) {
		case 1:
			deleteCount = db.delete("history_keyword", selection,
					selectionArgs);
			break;

		case 2:
			// For an item URI, the caller's selection and arguments are ignored. When the id fails
			// FormatUtil.isNumeric, nothing is deleted and the count stays 0.
			String id = uri.getPathSegments().get(1);
			if (FormatUtil.isNumeric(id)) {
				deleteCount = db.delete("history_keyword", "_id="
						+ id, null);
			}
			break;
		default:
			throw new IllegalArgumentException("Unknown Uri");
		}
		// Observers are notified even when no row was deleted.
		getContext().getContentResolver().notifyChange(uri, null);
		return deleteCount;
	}

	@Override
	public String getType(Uri uri) {
		String type = null;
		switch (uriMatcher.match(uri)) {
		case 1:
			type = "vnd.android.cursor.dir/vnd.calranex.android.HistoryKeyword";
			break;
		case 2:
			type = "vnd.android.cursor.item/vnd.calranex.android.HistoryKeyword.item";
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// insert skips the matcher and accepts only the single path segment history_keyword. Any
		// other path leaves row at -1 and throws, and so does a failed insert, which SQLite
		// reports as -1.
		int length = uri.getPathSegments().size();
		if (length < 1) {
			throw new IllegalArgumentException("Unknown Uri");
		}
		long row = -1;
		String first = uri.getPathSegments().get(0);
		Uri path = null;
		if (first.equals("history_keyword")) {
			if (length == 1) {
				// keyword is the null-column hack: an empty values set still inserts a row, with
				// keyword NULL.
				row = db.insert("history_keyword", "keyword", values);
				if (row > 0) {
					path = Uri.withAppendedPath(HistoryKeywordContract.CONTENT_URI,
							String.valueOf(row));
				}
			}
		}
		if (row < 0) {
			throw new IllegalArgumentException("Unknown Uri");
		}
		// Observers are notified on the new item URI, not on the table URI passed in.
		getContext().getContentResolver().notifyChange(path, null);
		return path;
	}

	@Override
	public boolean onCreate() {
		Logger.logWarning("HistoryKeywordContentProvider",
				"Create LocalRingContentProvider");
		// The helper creates or upgrades the file only on the first getReadableDatabase or
		// getWritableDatabase call, not here.
		dbHelper = new DatabaseHelper(getContext(), 100);
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		// An unmatched URI, or an item id failing isNumeric, returns a null cursor, whereas
		// delete, update and getType throw on an unmatched URI.
		if (uriMatcher.match(uri) == 1) {
			cursor = db.query("history_keyword", projection, selection,
					selectionArgs, null, null, sortOrder, null);
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		} else if (uriMatcher.match(uri) == 2) {
			String id = uri.getPathSegments().get(1);
			if (FormatUtil.isNumeric(id)) {
				cursor = db.query("history_keyword", projection, "_id="
						+ id, null, null, null, null, null);
				cursor.setNotificationUri(getContext().getContentResolver(), uri);
			}
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		int updateCount = 0;
		switch (uriMatcher.match(uri)) {
		case 1:
			updateCount = db.update("history_keyword", values, selection,
					selectionArgs);
			break;

		case 2:
			// Same item handling as delete: _id replaces the caller's selection, and a non-numeric
			// id updates nothing.
			String id = uri.getPathSegments().get(1);
			if (FormatUtil.isNumeric(id)) {
				updateCount = db.update("history_keyword", values,
						"_id=" + id, null);
			}
			break;
		default:
			throw new IllegalArgumentException("Unknown Uri");
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return updateCount;

	}
}
