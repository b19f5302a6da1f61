package com.welvera.abdalbasitMjwad.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * One table of saved tracks, the favourites or the downloads, with a row per (track id,
 * category). The constructor only keeps the context; open() opens the database.
 */
class SavedTracksSource {

	private final Context context;
	private final String table;
	private MySQLiteHelper dbHelper;
	private SQLiteDatabase database;

	SavedTracksSource(Context context, String table) {
		this.context = context;
		this.table = table;
	}

	public void open() {
		dbHelper = new MySQLiteHelper(context);
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	void insert(String title, String url, int trackID, int catID) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("url", url);
		values.put("trackID", trackID);
		values.put("catID", catID);
		database.insert(table, null, values);
	}

	boolean delete(int trackID, int catID) {
		return database.delete(table, "trackID = ? AND catID = ?", args(trackID, catID)) > 0;
	}

	boolean exists(int trackID, int catID) {
		Cursor cursor = database.query(table, null, "trackID = ? AND catID = ?", args(trackID, catID), null, null, null);
		boolean exists = cursor.getCount() > 0;
		cursor.close();
		return exists;
	}

	/** The category's rows in the order they were saved: title, url, trackID, catID. */
	Cursor rows(int catID) {
		return database.query(table, new String[] { "title", "url", "trackID", "catID" }, "catID = ?",
				new String[] { String.valueOf(catID) }, null, null, "_id");
	}

	private static String[] args(int trackID, int catID) {
		return new String[] { String.valueOf(trackID), String.valueOf(catID) };
	}
}
