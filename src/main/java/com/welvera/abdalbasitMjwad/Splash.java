package com.welvera.abdalbasitMjwad;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.welvera.abdalbasitMjwad.db.TracksDataSource;

/**
 * The launcher. On a first start (nothing stored) or after a refresh (isFromUpdate) it fetches
 * the track list from the feed and stores it; then it fills the lists and opens MainActivity.
 */
public class Splash extends Activity {

	/** Set by the refresh button and menu item, so that the list is fetched again. */
	public static boolean isFromUpdate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		new LoadTracksTask().execute(getString(R.string.tracks_url));
	}

	class LoadTracksTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... url) {
			TracksDataSource tracksDataSource = new TracksDataSource(Splash.this);
			tracksDataSource.open();
			try {
				if (isFromUpdate || TracksDataSource.media.length + TracksDataSource.media_tab2.length
						+ TracksDataSource.media_tab3.length == 0) {
					tracksDataSource.replaceTracks(RestJsonClient.connect(url[0]));
				}
				return true;
			} catch (Exception e) {
				return false;
			} finally {
				tracksDataSource.close();
			}
		}

		@Override
		protected void onPostExecute(Boolean loaded) {
			// Unreachable feed: the main screen opens on what is stored.
			if (!loaded) {
				Toast.makeText(Splash.this, "تعذر تحميل قائمة الملفات، الرجاء التأكد من الاتصال بالانترنت",
						Toast.LENGTH_LONG).show();
			}
			isFromUpdate = false;
			startActivity(new Intent(Splash.this, MainActivity.class));
			finish();
		}
	}
}
