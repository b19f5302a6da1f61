package com.welvera.abdalbasitMjwad.db;

import android.content.Context;
import android.database.Cursor;

/**
 * The downloaded tracks. getAllDOWNLOADEDs fills the static arrays with one category's
 * downloads.
 */
public class DownloadedDataSource extends SavedTracksSource {

	public static String[] downldMedia;
	public static String[] downldUrls;
	public static int[] downldTrackID;

	public DownloadedDataSource(Context context) {
		super(context, MySQLiteHelper.TABLE_DOWNLOADS);
	}

	public void insertDownloadeeTrack(String title, String url, int trackID, int catID) {
		insert(title, url, trackID, catID);
	}

	public boolean isDOWNLOADEDItemExist(int trackID, int catID) {
		return exists(trackID, catID);
	}

	public void deleteDownloadedItem(int trackID, int catID) {
		delete(trackID, catID);
	}

	public void getAllDOWNLOADEDs(int catID) {
		Cursor cursor = rows(catID);
		int count = cursor.getCount();
		downldMedia = new String[count];
		downldUrls = new String[count];
		downldTrackID = new int[count];
		for (int i = 0; cursor.moveToNext(); i++) {
			downldMedia[i] = cursor.getString(0);
			downldUrls[i] = cursor.getString(1);
			downldTrackID[i] = cursor.getInt(2);
		}
		cursor.close();
	}
}
