package com.welvera.abdalbasitMjwad.db;

import android.content.Context;
import android.database.Cursor;

/**
 * The favourites. getAllFavorites fills the static arrays with one category's favourites.
 */
public class FaivorteDataSource extends SavedTracksSource {

	public static String[] favMedia;
	public static String[] favUrls;
	public static int[] favTrackID;
	public static int[] favCatID;

	public FaivorteDataSource(Context context) {
		super(context, MySQLiteHelper.TABLE_FAVORITES);
	}

	public void insertFaviroteTrack(String title, String url, int trackID, int catID) {
		insert(title, url, trackID, catID);
	}

	public boolean deleteFavoriteItem(int trackID, int catID) {
		return delete(trackID, catID);
	}

	public void getAllFavorites(int catID) {
		Cursor cursor = rows(catID);
		int count = cursor.getCount();
		favMedia = new String[count];
		favUrls = new String[count];
		favTrackID = new int[count];
		favCatID = new int[count];
		for (int i = 0; cursor.moveToNext(); i++) {
			favMedia[i] = cursor.getString(0);
			favUrls[i] = cursor.getString(1);
			favTrackID[i] = cursor.getInt(2);
			favCatID[i] = cursor.getInt(3);
		}
		cursor.close();
	}
}
