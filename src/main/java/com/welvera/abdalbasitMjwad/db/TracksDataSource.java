package com.welvera.abdalbasitMjwad.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The track list. open() fills the static arrays of the three categories (media, urls, trackID
 * and type, size for category 1; the _tab2 and _tab3 arrays for 2 and 3), empty where a category
 * has no tracks. A track id is the track's position in its category's list.
 */
public class TracksDataSource {

	public static String[] media = new String[0];
	public static String[] urls = new String[0];
	public static String[] type = new String[0];
	public static String[] size = new String[0];
	public static int[] trackID = new int[0];
	public static String[] media_tab2 = new String[0];
	public static String[] urls_tab2 = new String[0];
	public static int[] trackID2 = new int[0];
	public static String[] media_tab3 = new String[0];
	public static String[] urls_tab3 = new String[0];
	public static int[] trackID3 = new int[0];

	private final Context context;
	private MySQLiteHelper dbHelper;
	private SQLiteDatabase database;

	public TracksDataSource(Context context) {
		this.context = context;
	}

	public void open() {
		dbHelper = new MySQLiteHelper(context);
		database = dbHelper.getWritableDatabase();
		load();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Stores the feed in place of the stored list and fills the arrays again. The feed holds one
	 * array a track: title, url, type, size, catID. A feed that can't be read leaves the stored
	 * list as it was.
	 */
	public void replaceTracks(JSONArray feed) throws JSONException {
		database.beginTransaction();
		try {
			database.delete(MySQLiteHelper.TABLE_TRACKS, null, null);
			for (int i = 0; i < feed.length(); i++) {
				JSONArray track = feed.getJSONArray(i);
				ContentValues values = new ContentValues();
				values.put("title", track.getString(0));
				values.put("url", track.getString(1));
				values.put("type", track.getString(2));
				values.put("size", track.getString(3));
				values.put("catID", track.getInt(4));
				database.insert(MySQLiteHelper.TABLE_TRACKS, null, values);
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
		load();
	}

	private void load() {
		String[][] tab = category(1);
		media = tab[0];
		urls = tab[1];
		type = tab[2];
		size = tab[3];
		trackID = positions(media.length);
		tab = category(2);
		media_tab2 = tab[0];
		urls_tab2 = tab[1];
		trackID2 = positions(media_tab2.length);
		tab = category(3);
		media_tab3 = tab[0];
		urls_tab3 = tab[1];
		trackID3 = positions(media_tab3.length);
	}

	/** The category's title, url, type and size columns, in the feed's order. */
	private String[][] category(int catID) {
		Cursor cursor = database.query(MySQLiteHelper.TABLE_TRACKS, new String[] { "title", "url", "type", "size" },
				"catID = ?", new String[] { String.valueOf(catID) }, null, null, "_id");
		String[][] columns = new String[4][cursor.getCount()];
		for (int i = 0; cursor.moveToNext(); i++) {
			for (int column = 0; column < 4; column++) {
				columns[column][i] = cursor.getString(column);
			}
		}
		cursor.close();
		return columns;
	}

	private static int[] positions(int count) {
		int[] ids = new int[count];
		for (int i = 0; i < count; i++) {
			ids[i] = i;
		}
		return ids;
	}
}
