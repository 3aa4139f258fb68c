/*
 * Defines the SQLite schema that both content providers open. onCreate builds the local_ring
 * table, which holds ring metadata, download state and online-ring details, and the
 * history_keyword table, which holds search keywords with timestamps. The caller chooses the
 * schema version. On any upgrade the old tables are dropped and rebuilt, so stored rows do not
 * survive a version change.
 */
package com.calranex.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calranex.happyring.util.Logger;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "aitingmusic.db";
	private static final String TAG = "DatabaseHelper";

	/**
	 * The version goes to SQLiteOpenHelper, which runs onUpgrade when it is higher than the
	 * version stored in the file. Both providers pass the same value for this one file.
	 */
	public DatabaseHelper(Context context, int version) {
		super(context, DATABASE_NAME, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Logger.logDebug(TAG, "Create table " + "local_ring");
		StringBuilder builder = new StringBuilder();
		// These column names must match what LocalDataAccess.cursorToLocalRing reads with
		// getColumnIndexOrThrow; a renamed column makes every row fail to map. LONG is not a
		// SQLite type name, so add_date gets numeric affinity.
		builder.append("CREATE TABLE ")
				.append("local_ring")
				.append(" ( ")
				.append("_id")
				.append(" INTEGER PRIMARY KEY")
				.append(',').append("name").append(" TEXT")
				.append(',').append("artist").append(" TEXT")
				.append(',').append("file_uri").append(" TEXT")
				.append(',').append("image_uri").append(" TEXT")
				.append(',').append("add_date").append(" LONG")
				.append(',').append("file_size")
				.append(" INTEGER")
				.append(',').append("download_progress")
				.append(" INTEGER")
				.append(',').append("download_status")
				.append(" INTEGER").append(',')
				.append("duration").append(" INTEGER")
				.append(',').append("record").append(" INTEGER")
				.append(',').append("edit").append(" INTEGER")
				.append(',').append("online_id").append(" INTEGER")
				.append(',').append("score").append(" INTEGER")
				.append(',').append("image_url").append(" TEXT")
				.append(',').append("m4r_file_size").append(" INTEGER")
				.append(',').append("m4r_url").append(" TEXT")
				.append(',').append("mp3_file_size").append(" INTEGER")
				.append(',').append("mp3_url").append(" TEXT")
				.append(" );");
		db.execSQL(builder.toString());

		Logger.logDebug(TAG, "Create table " + "history_keyword");
		builder = new StringBuilder();
		builder.append("CREATE TABLE ")
				.append("history_keyword")
				.append(" ( ").append("_id")
				.append(" INTEGER PRIMARY KEY")
				.append(',').append("keyword")
				.append(" TEXT").append(',')
				.append("add_date").append(" LONG")
				.append(" );");
		db.execSQL(builder.toString());
	}

	/**
	 * Drops both tables, then runs onCreate with the same statements as a fresh install.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.logDebug(
				TAG,
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		// The drops must come before onCreate, because its CREATE TABLE statements have no IF NOT
		// EXISTS and fail while the tables still exist.
		db.execSQL("DROP TABLE IF EXISTS local_ring");
		db.execSQL("DROP TABLE IF EXISTS history_keyword");
		onCreate(db);
	}
}
