/*
 * Provides a static data layer over the two content providers, reached through the application's
 * ContentResolver. Methods build ContentValues, a selection or an item URI, then map cursor rows
 * into LocalRing or HistoryKeyword objects. Each insert re-queries the item URI the provider
 * returns, so callers get the stored row with its generated id. List queries return null rather
 * than an empty list, and rows whose columns cannot be read are skipped silently.
 */
package com.calranex.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.calranex.database.contract.HistoryKeywordContract;
import com.calranex.database.contract.LocalRingContract;
import com.calranex.database.entity.HistoryKeyword;
import com.calranex.database.entity.LocalRing;
import com.calranex.happyring.App;
import com.calranex.happyring.util.TimeUtils;
import com.calranex.net.json.objects.OnlineRing;

import java.util.ArrayList;
import java.util.List;

public class LocalDataAccess {

	/**
	 * 根据ID删除铃声
	 * 
	 * @param id
	 * @return 如果成功删除，返回1；否则返回0。
	 */
	public static int deleteLocalRing(int id) {
		ContentResolver cr = App.getInstance().getContentResolver();
		Uri ringUri = LocalRingContract.CONTENT_URI;
		// Builds an item URI: for example, id 7 gives .../local_ring/7, which the provider matches
		// as one row by _id.
		ringUri = Uri.withAppendedPath(ringUri, String.valueOf(id));
		return cr.delete(ringUri, null, null);
	}

	/**
	 * 更新铃声的属性
	 * 
	 * @param id
	 * @param values
	 * @return 如果成功更新，返回1；否则返回0。
	 */
	public static int updateLocalRing(int id, ContentValues values) {
		ContentResolver cr = App.getInstance().getContentResolver();
		Uri ringUri = LocalRingContract.CONTENT_URI;
		ringUri = Uri.withAppendedPath(ringUri, String.valueOf(id));
		return cr.update(ringUri, values, null, null);
	}

	/**
	 * 增加一首铃声
	 * 
	 * @param values
	 * @return 返回增加后的铃声对象，如果失败，返回null
	 */
	public static LocalRing insertLocalRing(ContentValues values) {
		LocalRing addedRing = null;
		ContentResolver cr = App.getInstance().getContentResolver();
		Uri ringUri = cr
				.insert(LocalRingContract.CONTENT_URI, values);
		// Re-reads the new row through the returned item URI, so the result carries the generated
		// _id and nulls for any column the values left out.
		Cursor cur = cr.query(ringUri, null, null, null, null);
		if (cur != null) {
			if (cur.moveToNext()) {
				addedRing = cursorToLocalRing(cur);
			}
			cur.close();
		}
		return addedRing;
	}

	/**
	 * Maps the cursor's current row without moving the cursor, and returns null on any missing
	 * column or read error. Online fields are filled only when online_id is positive, with name,
	 * artist and duration copied from the local columns. Otherwise onlineRing is set to null, so
	 * callers must test it.
	 */
	private static LocalRing cursorToLocalRing(Cursor cur) {
		LocalRing ring = null;
		try {
			ring = new LocalRing();
			ring.id = cur.getInt(cur.getColumnIndexOrThrow("_id"));
			ring.name = cur.getString(cur
					.getColumnIndexOrThrow("name"));
			ring.artist = cur.getString(cur
					.getColumnIndexOrThrow("artist"));
			ring.fileUri = cur.getString(cur
					.getColumnIndexOrThrow("file_uri"));
			ring.imageUri = cur.getString(cur
					.getColumnIndexOrThrow("image_uri"));
			ring.addDate = cur.getLong(cur
					.getColumnIndexOrThrow("add_date"));
			ring.fileSize = cur.getInt(cur
					.getColumnIndexOrThrow("file_size"));
			ring.downloadProgress = cur.getInt(cur
					.getColumnIndexOrThrow("download_progress"));
			ring.downloadStatus = cur.getInt(cur
					.getColumnIndexOrThrow("download_status"));
			ring.duration = cur.getInt(cur
					.getColumnIndexOrThrow("duration"));
			ring.record = cur.getInt(cur
					.getColumnIndexOrThrow("record"));
			ring.edit = cur.getInt(cur
					.getColumnIndexOrThrow("edit"));

			ring.onlineRing.id = cur.getInt(cur
					.getColumnIndexOrThrow("online_id"));
			if (ring.onlineRing.id > 0) {
				ring.onlineRing.name = ring.name;
				ring.onlineRing.artist = ring.artist;
				ring.onlineRing.duration = ring.duration;
				ring.onlineRing.rating = cur.getInt(cur
						.getColumnIndexOrThrow("score"));
				ring.onlineRing.imageUrl = cur.getString(cur
						.getColumnIndexOrThrow("image_url"));
				ring.onlineRing.fileSize = cur.getInt(cur
						.getColumnIndexOrThrow("m4r_file_size"));
				ring.onlineRing.m4rUrl = cur.getString(cur
						.getColumnIndexOrThrow("m4r_url"));
				ring.onlineRing.mp3FileSize = cur.getInt(cur
						.getColumnIndexOrThrow("mp3_file_size"));
				ring.onlineRing.mp3Url = cur.getString(cur
						.getColumnIndexOrThrow("mp3_url"));
			} else {
				ring.onlineRing = null;
			}
		} catch (Exception ex) {
			ring = null;
		}
		return ring;
	}

	/**
	 * 添加在线下载铃声
	 * 
	 * @param newRing
	 * @return 返回增加后的铃声对象，如果失败，返回null
	 */
	public static LocalRing insertOnlineRing(OnlineRing newRing) {
		// Both file_size and m4r_file_size take newRing.fileSize, and file_uri stays unset. With
		// record=0, edit=0 and download_status 2, the row is picked up by queryDownloadedRings and
		// by findNextDownloadRing (status != 0).
		ContentValues values = new ContentValues();
		values.put("name", newRing.name);
		values.put("artist", newRing.artist);
		values.put("add_date", TimeUtils.now());
		values.put("file_size", newRing.fileSize);
		values.put("download_progress", 0);
		values.put("download_status", 2);
		values.put("duration", newRing.duration);
		values.put("record", 0);
		values.put("edit", 0);

		values.put("online_id", Integer.valueOf(newRing.id));
		values.put("score", newRing.rating);
		values.put("image_url", newRing.imageUrl);
		values.put("m4r_file_size", newRing.fileSize);
		values.put("m4r_url", newRing.m4rUrl);
		values.put("mp3_file_size", newRing.mp3FileSize);
		values.put("mp3_url", newRing.mp3Url);
		LocalRing addedRing = insertLocalRing(values);
		return addedRing;
	}

	/**
	 * 添加已下载或录制的铃声
	 * 
	 * @param fileSize
	 * @param fileUri
	 * @param duration
	 */
	public static LocalRing insertOwnRing(String name, String fileUri,
			long fileSize, int duration) {
		// record=1 and edit=0 are exactly what queryRecordedRings selects. download_status 0 keeps
		// the row out of findNextDownloadRing, and the online columns are never set.
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("artist", "own");
		values.put("file_uri", fileUri);
		values.put("add_date", TimeUtils.now());
		values.put("file_size", fileSize);
		values.put("download_progress", 0);
		values.put("download_status", 0);
		values.put("duration", duration);
		values.put("record", 1);
		values.put("edit", 0);
		LocalRing addedRing = insertLocalRing(values);
		return addedRing;
	}

	public static List queryDownloadedRings() {
		StringBuilder builder = new StringBuilder();
		builder.append("record").append('=')
				.append(0);
		builder.append(" AND ");
		builder.append("edit").append('=').append(0);
		return queryRings(builder.toString());
	}

	/**
	 * The selection is raw SQL with no arguments. Results are sorted newest add_date first, and
	 * the method returns null when the cursor is null or no row maps.
	 */
	public static List queryRings(String selection) {
		List rings = null;
		ContentResolver cr = App.getInstance().getContentResolver();
		Cursor cur = cr
				.query(LocalRingContract.CONTENT_URI, null, selection,
						null, "add_date" + " DESC");
		if (cur != null) {
			List tmp = new ArrayList();
			while (cur.moveToNext()) {
				LocalRing ring = cursorToLocalRing(cur);
				if (ring != null) {
					tmp.add(ring);
				}
			}
			cur.close();
			if (!tmp.isEmpty()) {
				rings = tmp;
			}
		}

		return rings;
	}

	public static LocalRing findRingByOnlineId(int onlineId) {
		LocalRing ring = null;
		ContentResolver cr = App.getInstance().getContentResolver();
		// With several rows for one online id, the newest by add_date is returned.
		Cursor cur = cr.query(LocalRingContract.CONTENT_URI, null,
				"online_id=" + onlineId, null,
				"add_date" + " DESC");
		if (cur != null) {
			if (cur.moveToNext()) {
				ring = cursorToLocalRing(cur);
			}
			cur.close();
		}

		return ring;
	}

	private static HistoryKeyword cursorToHistoryKeyword(Cursor cur) {
		HistoryKeyword history = null;
		try {
			history = new HistoryKeyword();
			history.id = cur.getInt(cur
					.getColumnIndexOrThrow("_id"));
			history.keyword = cur.getString(cur
					.getColumnIndexOrThrow("keyword"));
			history.addDate = cur.getLong(cur
					.getColumnIndexOrThrow("add_date"));
		} catch (Exception ex) {
			history = null;
		}
		return history;
	}

	/**
	 * Always adds a new row, even for a keyword already stored; touchHistoryKeyword refreshes an
	 * existing one instead.
	 */
	public static HistoryKeyword insertHistoryKeyword(String keyword) {
		HistoryKeyword addedKeyword = null;
		ContentResolver cr = App.getInstance().getContentResolver();
		ContentValues values = new ContentValues();
		values.put("keyword", keyword);
		values.put("add_date", TimeUtils.now());
		Uri ringUri = cr.insert(HistoryKeywordContract.CONTENT_URI, values);
		Cursor cur = cr.query(ringUri, null, null, null, null);
		if (cur != null) {
			if (cur.moveToNext()) {
				addedKeyword = cursorToHistoryKeyword(cur);
			}
			cur.close();
		}
		return addedKeyword;
	}

	public static List queryRecordedRings() {
		StringBuilder builder = new StringBuilder();
		builder.append("record").append('=').append(1);
		builder.append(" AND ");
		builder.append("edit").append('=').append(0);
		return queryRings(builder.toString());
	}

	public static int deleteHistoryKeyword(int id) {
		ContentResolver cr = App.getInstance().getContentResolver();
		Uri ringUri = HistoryKeywordContract.CONTENT_URI;
		ringUri = Uri.withAppendedPath(ringUri, String.valueOf(id));
		return cr.delete(ringUri, null, null);
	}

	/**
	 * Stamps the current time on every row with this exact keyword, moving it to the front of
	 * queryHistoryKeywords. A count of 0 means the keyword is not stored.
	 */
	public static int touchHistoryKeyword(String keyword) {
		ContentResolver cr = App.getInstance().getContentResolver();
		ContentValues values = new ContentValues();
		values.put("add_date", TimeUtils.now());
		int count = cr
				.update(HistoryKeywordContract.CONTENT_URI, values,
						"keyword=?", new String[] { keyword });
		return count;
	}

	/**
	 * Considers rows whose download_status is not 0 and returns the first after sorting by status,
	 * then oldest add_date. For example, rows (status 2, added 10) and (status 1, added 20) yield
	 * the status 1 row. Returns null when no row qualifies.
	 */
	public static LocalRing findNextDownloadRing() {
		LocalRing ring = null;
		ContentResolver cr = App.getInstance().getContentResolver();
		StringBuilder builder = new StringBuilder("download_status")
				.append(" != ").append(0);
		StringBuilder sortBuilder = new StringBuilder();
		sortBuilder.append("download_status").append(" ASC, ");
		sortBuilder.append("add_date").append(" ASC");
		Cursor cur = cr.query(LocalRingContract.CONTENT_URI, null,
				builder.toString(), null, sortBuilder.toString());
		if (cur != null) {
			if (cur.moveToNext()) {
				ring = cursorToLocalRing(cur);
			}
			cur.close();
		}

		return ring;
	}

	public static int deleteAllHistoryKeywords() {
		return App.getInstance()
				.getContentResolver()
				.delete(HistoryKeywordContract.CONTENT_URI,
						null, null);
	}

	/**
	 * Reads rows newest first and stops once count keywords have mapped. The check runs after each
	 * row, so a count of 0 still returns one keyword when the first row maps. Returns null when
	 * nothing maps.
	 */
	public static List queryHistoryKeywords(int count) {
		List histories = null;
		ContentResolver cr = App.getInstance().getContentResolver();
		Cursor cur = cr.query(HistoryKeywordContract.CONTENT_URI, null,
				null, null, "add_date" + " DESC");
		if (cur != null) {
			List tmp = new ArrayList();
			while (cur.moveToNext()) {
				HistoryKeyword history = cursorToHistoryKeyword(cur);
				if (history != null) {
					tmp.add(history);
				}

				if (tmp.size() >= count) {
					break;
				}
			}
			cur.close();
			if (!tmp.isEmpty()) {
				histories = tmp;
			}
		}

		return histories;
	}

}
