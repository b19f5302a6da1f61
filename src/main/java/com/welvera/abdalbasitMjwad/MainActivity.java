/*
 * Hosts a one-page tabbed pager with banner and interstitial ads, and handles the options menu,
 * the back key and picks from the favorites list. onCreate picks a theme from the screen size
 * before the layout is built, wires the pager to its tab indicator, and starts both ad loads. A
 * favorites pick runs a MediaTask that prepares track info and opens the player. The static
 * MediaPlayerHolderValues.catID is shared state: the adapter sets it when it builds the first
 * page, and MediaTask reads it.
 */
package com.welvera.abdalbasitMjwad;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.welvera.abdalbasitMjwad.db.FaivorteDataSource;
import com.welvera.abdalbasitMjwad.db.TracksDataSource;
import com.welvera.abdalbasitMjwad.helperclasses.MediaPlayerHolderValues;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.TabPageIndicator;

import java.lang.reflect.Field;

public class MainActivity extends FragmentActivity {

	/**
	 * Each entry is one tab title, and the adapter's page count is this array's length, so one
	 * entry gives exactly one page.
	 */
	public static final String[] CONTENT = new String[] { " القرآن الكريم " };

	ViewPager mPager;
	PageIndicator mIndicator;

	SlidingMenu slidingMenu;
	FaivorteDataSource fav = new FaivorteDataSource(this);

	AboutFragment aboutFrg;
	DuaaFragment duaFrg;
	NewsFragment newsFrg;
	private AdView adView;
	AdView adview;
	Activity activity;
	InterstitialAd interstitial;
	/**
	 * Tab index kept across recreation under the "curTab" key of the saved-state bundle.
	 */
	int mCurCheckPosMain;

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putInt("curTab", mCurCheckPosMain);
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		boolean isTablet = false;
		Configuration conf = getResources().getConfiguration();
		int scrnLayout = Configuration.SCREENLAYOUT_SIZE_SMALL;

		Field scrnLayoutF;
		try {
			// Reflection keeps this working on API levels where the field was not yet public. If
			// it fails, scrnLayout stays small and the device is treated as a phone.
			scrnLayoutF = conf.getClass()
					.getDeclaredField("screenLayout");
			scrnLayout = scrnLayoutF.getInt(conf);
		} catch (Exception e1) {
		}
		// The mask keeps only the size bits. Large and xlarge screens get the Holo Light theme and
		// count as tablets, while normal and small count as phones. Any other value leaves
		// isTablet false.
		switch (scrnLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {

		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			isTablet = true;
			setTheme(android.R.style.Theme_Holo_Light);

			break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			isTablet = true;
			setTheme(android.R.style.Theme_Holo_Light);

			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			isTablet = false;
			break;
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			isTablet = false;
			break;

		}
		// The setTheme calls above run before super.onCreate and setContentView, so the chosen
		// theme applies to the views inflated below.
		super.onCreate(savedInstanceState);

		if (!isTablet) {
			// Leave fullscreen on phones
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		// On recreation this restores the index saved by onSaveInstanceState, and it is 0 when the
		// key is absent.
		if (savedInstanceState != null) {
			mCurCheckPosMain = savedInstanceState.getInt("curTab", 0);

		}
		setContentView(R.layout.simple_tabs);
		TestFragmentAdapter mAdapter = new TestFragmentAdapter(
				getSupportFragmentManager());
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		activity = this;

		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);

		mIndicator = indicator;
		indicator.setViewPager(mPager);
		// Opens the last page. With one title, getCount() - 1 is 0, so this is the first and only
		// page.
		mPager.setCurrentItem(mAdapter.getCount() - 1);

		adView = (AdView) this.findViewById(R.id.adView);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {

			}

			@Override
			public void onAdFailedToLoad(int errorCode) {

			}

			@Override
			public void onAdOpened() {

			}

			@Override
			public void onAdClosed() {

			}

			@Override
			public void onAdLeftApplication() {

			}
		});
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// Interstitial
		interstitial = new InterstitialAd(MainActivity.this);
		interstitial.setAdUnitId(getResources().getString(
				R.string.adUnitId_int));
		AdRequest adIntRequest = new AdRequest.Builder().build();
		// The interstitial starts loading now so that interstitlead can show it later once
		// isLoaded reports true.
		interstitial.loadAd(adIntRequest);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	/**
	 * Lists the favorite names. Tapping entry which runs filltracks and then a MediaTask that uses
	 * which as the track position.
	 */
	public void trigerFaviroteMenu() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("الرجاء اختيار الملف للانتقال اليها");

		builder.setItems(FaivorteDataSource.favMedia,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						filltracks(which);
						MediaTask favTask = new MediaTask(which);
						favTask.execute();

					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * The cancelable progress dialog is shown on the UI thread before the background step and
	 * dismissed after it. doInBackground swallows any exception and always returns true.
	 */
	public class MediaTask extends AsyncTask<Void, Void, Boolean> {
		ProgressDialog progress;
		int pos = 1;

		public MediaTask(int pos) {
			super();
			this.pos = pos;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			progress.dismiss();
		}

		@Override
		protected void onPreExecute() {
			progress = ProgressDialog.show(MainActivity.this, "",
					" جاري تجهيز الملف الرجاء الانتظار ", true, true);

		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			try {
				// Reads catID as last set by the adapter's getItem, which is 1 once the first page
				// has been built.
				MediaPlayerActivity.initCurrentTrackInfo(pos, true,
						MediaPlayerHolderValues.catID, 2);

				Intent intent = new Intent(activity, MediaPlayerActivity.class);
				startActivity(intent);
			} catch (Exception e) {

			}
			return true;
		}

	}

	public void filltracks(int pos) {
		TracksDataSource tracksDataSource = new TracksDataSource(this);
		tracksDataSource.open();
		tracksDataSource.close();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		Intent intent = null;
		boolean returnValue = true;
		// Exit asks for confirmation, and aboutus opens a store page through ACTION_VIEW. Refresh
		// marks Splash as an update run, starts it, and finishes this activity so the splash takes
		// its place.
		switch (item.getItemId()) {
		case R.id.exit:
			confirmExit();
			returnValue = true;
			break;
		case R.id.aboutus: {
			String myUrl = "https://play.google.com/store/apps/developer?id=ExampleDeveloper";

			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(myUrl)));
			break;
		}
		case R.id.refresh:
			Splash.isFromUpdate = true;
			intent = new Intent(this, Splash.class);
			startActivity(intent);
			finish();
			break;

		default:
			// Menu items not handled above fall back to the superclass result.
			returnValue = super.onOptionsItemSelected(item);
			break;
		}
		return returnValue;
	}

	// handle back button
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean keyRet = false;
		// Back does not close the activity directly. It opens the confirmation dialog and returns
		// true to consume the event, while other keys get default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			confirmExit();
			keyRet = true;
		} else {
			keyRet = super.onKeyDown(keyCode, event);
		}
		return keyRet;
	}

	private void confirmExit() {

		// Only the positive button finishes the activity. The negative button has a null listener,
		// so it just dismisses the dialog.
		new AlertDialog.Builder(this).setIcon(null).setTitle("تأكيد الخروج")
				.setMessage("هل تريد بالتأكيد الخروج من البرنامج")
				.setPositiveButton("نعم", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).setNegativeButton("لا", null).show();

	}

	void interstitlead() {
		// Waits 5000 ms, ticking every 5 ms with no work. It then shows the interstitial only if
		// its load has completed, and otherwise does nothing.
		new CountDownTimer(5000, 5) {

			public void onTick(long millisUntilFinished) {
			}

			public void onFinish() {
				if (interstitial.isLoaded())
					interstitial.show();

			}
		}.start();
	}

	/**
	 * Supplies pages and tab titles for the pager, with titles taken from CONTENT. Icons are
	 * disabled because getIconResId returns 0.
	 */
	class TestFragmentAdapter extends FragmentPagerAdapter implements
			IconPagerAdapter {
		private int mCount = CONTENT.length;

		public TestFragmentAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public Fragment getItem(int position) {
			int i = 0;
			Fragment fragment;
			// i++ compares against 0 before incrementing, so only position 0 sets the shared catID
			// to 1 and keeps the new NewsFragment in newsFrg. Every other position gets an empty
			// Fragment.
			if (position == i++) {
				MediaPlayerHolderValues.catID = 1;
				newsFrg = new NewsFragment();
				fragment = newsFrg;
			} else {
				fragment = new Fragment();
			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside CONTENT, so with one title position 3 maps to 0.
			// Uppercasing leaves Arabic letters unchanged, since Arabic has no letter case.
			return CONTENT[position % CONTENT.length].toUpperCase();
		}

		@Override
		public int getIconResId(int index) {
			return 0;
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}

		public void setCount(int count) {
			// Accepts only 1 to 10 and then notifies the pager. Values outside that range are
			// ignored.
			if (count > 0 && count <= 10) {
				mCount = count;
				notifyDataSetChanged();
			}
		}

	}

}
