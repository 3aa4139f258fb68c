/*
 * Holds the content URI that LocalDataAccess uses to reach HistoryKeywordContentProvider.
 */
package com.calranex.database.contract;

import android.net.Uri;
import android.provider.BaseColumns;

public class HistoryKeywordContract implements BaseColumns {
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.calranex.android.HistoryKeyword/history_keyword");
}
