/*
 * Plays one track at a time from the list that initCurrentTrackInfo loads into the static
 * currentTrack_* arrays. Each track is read from a same-named file in the download folder when one
 * exists, and streamed from its URL otherwise. onStart wires the controls and calls playPause,
 * which either toggles the existing MediaPlayer or builds a new one through playTrack.
 * startPlayProgressUpdater re-posts itself every second while audio plays and installs the
 * completion handler that picks the next index. Menu items feed the download chain (DownloadSura,
 * DownloadFileAsync, onPostExecute), the tone setters and the favorites toggles, which all write
 * through the data-source classes. Backing out stores the position in MediaPlayerHolderValues so
 * that a later playPause can offer to resume.
 */
package com.welvera.abdalbasitMjwad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.welvera.abdalbasitMjwad.db.DownloadedDataSource;
import com.welvera.abdalbasitMjwad.db.FaivorteDataSource;
import com.welvera.abdalbasitMjwad.db.TracksDataSource;
import com.welvera.abdalbasitMjwad.helperclasses.MediaPlayerHolderValues;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * The activity registers itself only as the seek bar listener and the menu's child-click listener.
 * Its own onCompletion and onClick bodies are empty, so the end of a track is handled by the
 * anonymous listener that startPlayProgressUpdater installs.
 */
@SuppressLint("NewApi")
public class MediaPlayerActivity extends FragmentActivity implements
		MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener,
		ExpandableListView.OnChildClickListener, View.OnClickListener {
	String LOG_TAG = "myLogs";
	/**
	 * Static, so it survives across instances of the activity. interstitial_Load adds one on every
	 * call, and both interstitial_Load and the repeating runnable in onCreate read it to decide
	 * when an ad is scheduled and how long to wait.
	 */
	public static int loadad = 0;
	/**
	 * Used only by startPlayProgressUpdater for its one-second reposting loop, separate from h,
	 * which carries the ad runnable that onDestroy clears.
	 */
	private final Handler handler = new Handler();

	private RelativeLayout rlayout;
	private ImageButton btnslider;

	private static int lastSeekerCheckPoint = 0;

	// current playing group catID
	public static Integer currentCatID = -1;

	// current playing track integer
	public static Integer currentTrack = 0;

	/**
	 * Parallel arrays indexed by currentTrack. initCurrentTrackInfo sets Title and URL for every
	 * data type, but sets Track only for favorites, so currentTrack_Track is read only when typeID
	 * is 2.
	 */
	public static String[] currentTrack_Title;
	public static String[] currentTrack_URL;
	public static String[] currentTrack_ALBUM;
	public static int[] currentTrack_Track;

	/**
	 * Raw list of Integer positions ticked in the multiple-choice dialog. Its first entry is the
	 * download in progress; onPostExecute removes that entry and starts the one that is then
	 * first.
	 */
	public static ArrayList mSelectedItems;

	private ImageView singerImage;

	@SuppressWarnings("deprecation")
	private SeekBar songProgressBar;
	private TextView songTitleLabel;
	private TextView songCurrentDurationLabel;
	private TextView songTotalDurationLabel;

	private TextView singerTitleLabel;
	private TextView typeOfReading;

	// use for faivorite view
	public static Integer favCurrentTrack = 0;

	// Media Player
	private MediaPlayer mMediaPlayer;

	private ImageButton btnPlay;
	private ImageButton btnBackward;
	private ImageButton btnForward;
	private ImageButton btnNext;
	private ImageButton btnPrevious;
	private ImageButton btnShare;
	private ImageButton btnRepeat;
	private ImageButton btnShuffle;
	private ImageButton btnback;
	private ImageButton btnFaviorte;

	// Faivorite data source
	private FaivorteDataSource faivorteDataSource;
	private DownloadedDataSource downloadDataSource;
	/**
	 * Repeat and shuffle are kept mutually exclusive by their button handlers, and the completion
	 * handler checks repeat first.
	 */
	private boolean isRepeat = false;
	private boolean isShuffle = false;
	private boolean isFaivorte = false;

	// Tracks Data Source
	TracksDataSource tracksDataSource;

	/**
	 * The listener is created once per activity and registered for call-state changes in
	 * initUIComponents; onDestroy unregisters it by listening with LISTEN_NONE.
	 */
	TelephonyManager telephonyManager;
	PhoneStateListener listener;

	/**
	 * One flag per position, 114 in all. DownloadSura clears every flag, and startDownload scans
	 * them for the next position to fetch.
	 */
	final boolean[] selected_suras = new boolean[114];
	boolean[] checkedItems;
	private boolean isSingleDownload = false;
	private String basicFolder = "Welvera/";
	private String basicReciter = "ِabdalbasit Mjwad";
	/**
	 * Used as the notification's ticker text and title.
	 */
	private String reciterName = "عبد الباسط عبد الصمد";
	/**
	 * Appears in the notification text and as the subject when the store link is shared.
	 */
	private String sharedStringtitle = "عبد الباسط عبد الصمد قرآن";

	/**
	 * Shared as plain text by shareSura whenever the current track has no local file to send.
	 */
	private String sharedStringAppURL = "https://play.google.com/store/apps/details?id=com.welvera.abdalbasitMjwad";

	/**
	 * Folder under the external storage root where downloads are saved and looked up, for example
	 * "<root>/Welvera/<reciter>/001.mp3".
	 */
	private String downloadFolder = basicFolder + basicReciter;
	/**
	 * The source handed to setDataSource in playTrack, either a local absolute path or the remote
	 * URL. DownloadSura reuses the same field for the URL it fetches, so a download overwrites it.
	 */
	private String path;
	private String filename;
	/**
	 * Set by playTrack once a playable source is found (a non-empty local file, or a connected
	 * network for streaming). It gates creating the player and decides whether back saves a resume
	 * position.
	 */
	private boolean isfileaccessable = false;

	/**
	 * Dialog ids for onCreateDialog. Id 0 goes through showDialog from the download task, while
	 * ids 1 and 2 are passed to onCreateDialog directly from the menu.
	 */
	public final static int DIALOG_DOWNLOAD_PROGRESS = 0;
	public static final int DOWNLOAD_MULTIPLE_CHOICE = 1;
	public static final int DOWNLOAD_ONE_CHOICE = 2;
	/**
	 * Name of the preferences file where finished downloads are marked, one boolean per track
	 * index.
	 */
	private static final String DownloadedSuras = "DownloadedSuras";
	private ProgressDialog mProgressDialog;
	private int current_downloading = -1;
	/**
	 * Position of the track being downloaded. The background download reads it for the database
	 * row and onPostExecute reads it for the preference key, so it has to be set before the task
	 * starts.
	 */
	private int current_downloading_index = -1;
	private StartAppAd startAppAd = new StartAppAd(this);

	boolean shared = false;

	private NotificationManager mNotificationManager;
	/**
	 * Posts the ongoing notification in onCreate and cancels it under the same id 1 in
	 * destroyInstance.
	 */
	NotificationManager notificationManager;

	/**
	 * Runs the self-reposting interstitial runnable from onCreate; onDestroy removes all of its
	 * callbacks.
	 */
	Handler h = new Handler();
	Activity act = this;
	private AdView adView;
	AdView adview;

	/**
	 * Reports whether the current track is a favorite by matching both a track ID and
	 * MediaPlayerHolderValues.catID against the parallel favTrackID and favCatID arrays. The track
	 * ID is read from a different array for each typeID: currentTrack_Track for favorites (2),
	 * DownloadedDataSource.downldTrackID for downloads (3), and for the track list (1) some
	 * combination of TracksDataSource.trackID, trackID2 and trackID3, picked by where currentTrack
	 * falls against their lengths. A match sets isFaivorte and the focused image. A miss changes
	 * neither, so callers reset them.
	 */
	private boolean isfaviorite() {
		boolean itemexist = false;

		// With no favorites loaded, whether null or empty, the result is false and nothing is
		// scanned.
		if (FaivorteDataSource.favMedia != null
				&& FaivorteDataSource.favMedia.length > 0) {
			if (MediaPlayerHolderValues.typeID == 2) {
				for (int i = 0; i < FaivorteDataSource.favTrackID.length; i++) {
					if (currentTrack_Track[currentTrack] == FaivorteDataSource.favTrackID[i]
							&& MediaPlayerHolderValues.catID == FaivorteDataSource.favCatID[i]) {
						itemexist = true;
						break;
					}
				}
			} else if (MediaPlayerHolderValues.typeID == 3) {
				for (int i = 0; i < FaivorteDataSource.favTrackID.length; i++) {
					if (DownloadedDataSource.downldTrackID[currentTrack] == FaivorteDataSource.favTrackID[i]
							&& MediaPlayerHolderValues.catID == FaivorteDataSource.favCatID[i]) {
						itemexist = true;
						break;
					}
				}
			} else if (MediaPlayerHolderValues.typeID == 1) {
				for (int i = 0; i < FaivorteDataSource.favTrackID.length; i++) {
					int len_s;
					int len_l;
					// len_s becomes the shorter of the two lengths and len_l says which array it
					// belongs to. For example, trackID2 of length 114 and trackID3 of length 60
					// give len_s 60 and len_l 3; equal lengths give len_l 2.
					if (TracksDataSource.trackID2.length > TracksDataSource.trackID3.length) {
						len_s = TracksDataSource.trackID3.length;
						len_l = 3;
					} else {
						len_s = TracksDataSource.trackID2.length;
						len_l = 2;
					}

					// When trackID2 is the shorter array, an index below its length is checked in
					// all three arrays. An index past it but still inside trackID3 is checked in
					// trackID and trackID3, and one past trackID3 is checked in trackID alone. For
					// example, lengths 50 and 100 with currentTrack 70 take the first branch.
					if (len_l == 2) {
						if (currentTrack > len_s - 1
								&& currentTrack < TracksDataSource.trackID3.length) {
							if ((TracksDataSource.trackID[currentTrack] == FaivorteDataSource.favTrackID[i] || TracksDataSource.trackID3[currentTrack] == FaivorteDataSource.favTrackID[i])
									&& MediaPlayerHolderValues.catID == FaivorteDataSource.favCatID[i]) {
								itemexist = true;
								break;
							}
						}

						else if (currentTrack < len_s) {
							if (((TracksDataSource.trackID2[currentTrack] == FaivorteDataSource.favTrackID[i] || (TracksDataSource.trackID[currentTrack] == FaivorteDataSource.favTrackID[i] || TracksDataSource.trackID3[currentTrack] == FaivorteDataSource.favTrackID[i]))
									&& MediaPlayerHolderValues.catID == FaivorteDataSource.favCatID[i])) {
								itemexist = true;
								break;
							}
						} else if (currentTrack > TracksDataSource.trackID3.length - 1) {
							if ((TracksDataSource.trackID[currentTrack] == FaivorteDataSource.favTrackID[i])
									&& MediaPlayerHolderValues.catID == FaivorteDataSource.favCatID[i]) {
								itemexist = true;
								break;
							}
						}

					}

					else if (len_l == 3) {
						if (currentTrack > len_s - 1
								&& currentTrack > TracksDataSource.trackID2.length) {
						}

						// When trackID3 is the shorter array, the index is compared with trackID
						// and trackID2 whatever its value.
						if ((TracksDataSource.trackID[currentTrack] == FaivorteDataSource.favTrackID[i] || TracksDataSource.trackID2[currentTrack] == FaivorteDataSource.favTrackID[i])
								&& MediaPlayerHolderValues.catID == FaivorteDataSource.favCatID[i]) {
							itemexist = true;
							break;
						}
					}

					else {
						if (currentTrack < len_s) {
							if (((TracksDataSource.trackID2[currentTrack] == FaivorteDataSource.favTrackID[i] || ((TracksDataSource.trackID[currentTrack] == FaivorteDataSource.favTrackID[i]) || TracksDataSource.trackID3[currentTrack] == FaivorteDataSource.favTrackID[i])))
									&& MediaPlayerHolderValues.catID == FaivorteDataSource.favCatID[i]) {
								itemexist = true;
								break;
							}
						} else if (currentTrack > TracksDataSource.trackID2.length - 1) {
							if ((TracksDataSource.trackID2[currentTrack] == FaivorteDataSource.favTrackID[i])
									&& MediaPlayerHolderValues.catID == FaivorteDataSource.favCatID[i]) {
								itemexist = true;
								break;
							}
						}

					}
				}
			}
		}
		if (itemexist) {
			isFaivorte = true;
			btnFaviorte.setImageResource(R.drawable.btn_favoirte_focused);
		}
		return itemexist;
	}

	protected FragmentActivity mFrag;

	SlidingMenu slidingMenu;

	@Override
	public void onSaveInstanceState(Bundle instanceState) {
		super.onSaveInstanceState(instanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.player, container, false);
	}


	/**
	 * Binds every view, creates the three data sources, loads the banner ad, attaches the sliding
	 * menu and posts the notification. Playback itself begins later, in onStart.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Toast.makeText(this, R.string.adUnitId_int, Toast.LENGTH_SHORT).show();

		if (savedInstanceState == null) {

			MediaPlayerActivity MediaPlayerFragment = new MediaPlayerActivity();
		}

		setContentView(R.layout.player);
		btnslider = (ImageButton) findViewById(R.id.menubtn);
		btnPlay = (ImageButton) findViewById(R.id.btnPlay);
		btnForward = (ImageButton) findViewById(R.id.btnForward);
		btnBackward = (ImageButton) findViewById(R.id.btnBackward);
		btnback = (ImageButton) findViewById(R.id.backbutton);

		btnNext = (ImageButton) findViewById(R.id.btnNext);
		btnPrevious = (ImageButton) findViewById(R.id.btnPrevious);
		btnShare = (ImageButton) findViewById(R.id.btnPlaylist);
		btnRepeat = (ImageButton) findViewById(R.id.btnRepeat);
		btnShuffle = (ImageButton) findViewById(R.id.btnShuffle);
		btnFaviorte = (ImageButton) findViewById(R.id.btnfaivorte);
		singerImage = (ImageView) findViewById(R.id.singerMediaPlayerImage);
		songProgressBar = (SeekBar) findViewById(R.id.songProgressBar);

		songTitleLabel = (TextView) findViewById(R.id.songnam);
		singerTitleLabel = (TextView) findViewById(R.id.singername);
		songCurrentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
		songTotalDurationLabel = (TextView) findViewById(R.id.songTotalDurationLabel);

		// set the behind view
		slidingMenu = new SlidingMenu(this);
		faivorteDataSource = new FaivorteDataSource(this);
		downloadDataSource = new DownloadedDataSource(this);
		tracksDataSource = new TracksDataSource(this);

		// Without this registration, user drags on the bar would never reach onProgressChanged,
		// and so would never seek the player.
		songProgressBar.setOnSeekBarChangeListener(this); // Important

		// All the ad callbacks are empty, so a banner that fails to load has no effect on the
		// player.
		adView = (AdView) this.findViewById(R.id.adView);		adView.setAdListener(new AdListener() {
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
		AdRequest adRequest = new AdRequest.Builder()

		.build();

		adView.loadAd(adRequest);

		String ns = Context.NOTIFICATION_SERVICE;
		notificationManager = (NotificationManager) getSystemService(ns);

		// Set notification information:
		int icon = R.drawable.noticon;
		CharSequence tickerText = reciterName;

		// The menu slides in from the right and can be dragged from anywhere on the screen. The
		// shadow and offset come from dimension and drawable resources.
		slidingMenu.setMode(SlidingMenu.RIGHT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

		slidingMenu.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.slidingmenu_shadow);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.35f);

		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		slidingMenu.setMenu(R.layout.slidingmenu);
		// Sends clicks on the menu's child rows to onChildClick, which switches on the row id. It
		// runs after setMenu, which supplies the menu layout.
		SlidingMenuFragment.sectionListView.setOnChildClickListener(this);

		// Starts an empty selection for the multiple-choice download dialog to fill.
		mSelectedItems = new ArrayList();

		// Any failure while building the notification or scheduling ads is swallowed, so onCreate
		// still completes without them.
		try {
			long when = System.currentTimeMillis();
			Notification notification = new Notification(icon, tickerText, when);
			CharSequence contentText = "Playing : " + sharedStringtitle;
			CharSequence contentTitle = reciterName;

			// The runnable is posted only when loadad is 0, 3, 6, 9 or 12. Each run calls
			// interstitial_Load and then reposts after loadad × 50000 ms, with loadad read after
			// it has been incremented. Starting from 0, the gaps are 50 s, 100 s, 150 s and so on,
			// and an ad timer starts on the runs that find loadad at a multiple of 3.
			if (loadad < 13 && loadad % 3 == 0) {
				h.post(new Runnable() {
					public void run() {
						interstitial_Load();
						h.postDelayed(this, loadad * 50000);
					}

				});
			}

			// Tapping the notification opens this activity again; the intent is never changed
			// afterwards, so it is immutable.
			Intent notificationIntent = new Intent(this,
					MediaPlayerActivity.class);
			PendingIntent contentIntent = PendingIntent.getActivity(
					getApplicationContext(), 0, notificationIntent,
					PendingIntent.FLAG_IMMUTABLE);

			notification.setLatestEventInfo(getApplicationContext(),
					contentTitle, contentText, contentIntent);

			// The same id is cancelled in destroyInstance, which removes this notification when
			// the player closes.
			final int NOTIFICATION_ID = 1;

			notificationManager.notify(NOTIFICATION_ID, notification);

			Log.d(null, "notification set");

		} catch (Exception ex) {

		}

	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		new Handler().postDelayed(new Runnable() {
			public void run() {
			}

		}, 1000);
	}

	/**
	 * Runs each time the activity becomes visible: it rewires the controls, calls playPause, and
	 * marks the favorite state. Because playPause toggles an existing player, coming back to a
	 * visible screen pauses a playing track or resumes a paused one. Any exception is swallowed.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		try {
			initUIComponents();
			playPause();

			isfaviorite();
		} catch (Exception ex) {
		}
	}

	/**
	 * Chooses which static arrays the player walks through, by datatype: 1 is the track list of
	 * MediaPlayerHolderValues.catID 1 or 2, 2 is the favorites and 3 is the downloads. position
	 * becomes both currentTrack and MediaPlayerHolderValues.currentTrack. fromFaivorate and frgID
	 * are not read. With datatype 1 and any other catID, the arrays keep their previous contents.
	 * playPause and playTrack index these arrays, so they have to be set before either runs.
	 */
	public static void initCurrentTrackInfo(int position, boolean fromFaivorate,
			int frgID, int datatype) {

		if (datatype == 1) {
			currentTrack = position;
			favCurrentTrack = currentTrack;
			if (MediaPlayerHolderValues.catID == 1) {

				currentTrack = position;
				currentTrack_Title = TracksDataSource.media;
				currentTrack_URL = TracksDataSource.urls;
				MediaPlayerHolderValues.currentTrack = position;
			} else if (MediaPlayerHolderValues.catID == 2) {
				currentTrack = position;
				currentTrack_Title = TracksDataSource.media_tab2;
				currentTrack_URL = TracksDataSource.urls_tab2;
				MediaPlayerHolderValues.currentTrack = position;
			}
		}

		if (datatype == 2) {
			currentTrack = position;
			favCurrentTrack = currentTrack;
			currentTrack_Title = FaivorteDataSource.favMedia;
			currentTrack_URL = FaivorteDataSource.favUrls;
			currentTrack_Track = FaivorteDataSource.favTrackID;
			MediaPlayerHolderValues.currentTrack = position;
		}

		if (datatype == 3) {
			currentTrack = position;
			currentTrack_Title = DownloadedDataSource.downldMedia;
			currentTrack_URL = DownloadedDataSource.downldUrls;
			MediaPlayerHolderValues.currentTrack = position;
		}
	}

	/**
	 * Makes sure the download folder exists (mkdirs does nothing when it is already there),
	 * installs every button handler, and registers the call-state listener.
	 */
	private void initUIComponents() {
		try {
			File SDCardRoot = Environment.getExternalStorageDirectory();
			String downloadpath = SDCardRoot.getAbsolutePath() + "/"
					+ downloadFolder;
			File downloadDirectory = new File(downloadpath);
			downloadDirectory.mkdirs();
		} catch (Exception ex) {
		}

		// Listening to button click events
		btnPlay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				playPause();
			}
		});

		btnslider.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				slidingMenu.showMenu();
			}
		});

		btnback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Saves the position, the title and the category, so that reopening the same title
				// in the same category makes playPause offer to resume. Nothing is saved when no
				// source was found or no player exists.
				if (isfileaccessable && mMediaPlayer != null) {
					MediaPlayerHolderValues.lastSeekPosition = mMediaPlayer
							.getCurrentPosition();
					MediaPlayerHolderValues.needresumeing = true;
					MediaPlayerHolderValues.trackID = currentTrack_Title[currentTrack];
					MediaPlayerHolderValues.catID = currentCatID;

				}

				destroyInstance();
			}
		});

		btnNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				nextTrack();
			}
		});

		btnPrevious.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				prevTrack();
			}
		});

		btnForward.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mMediaPlayer != null) {

					int currentPosition = mMediaPlayer.getCurrentPosition();

					// Skips forward five seconds, clamped to the duration. For example, position
					// 58000 with duration 60000 seeks to 60000.
					if (currentPosition + 5000 <= mMediaPlayer.getDuration()) {
						mMediaPlayer.seekTo(currentPosition + 5000);
					} else {

						mMediaPlayer.seekTo(mMediaPlayer.getDuration());

					}

				}
			}
		});

		btnBackward.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mMediaPlayer != null) {
					int currentPosition = mMediaPlayer.getCurrentPosition();

					// Skips back five seconds, clamped at zero. For example, position 3000 seeks
					// to 0.
					if (currentPosition - 5000 >= 0)
						mMediaPlayer.seekTo(currentPosition - 5000);
					else
						mMediaPlayer.seekTo(0);

				}

			}
		});

		btnShare.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				shared = true;
				try {
					// Shares the current track: the file itself if it has been downloaded,
					// otherwise the store link.
					shareSura(currentTrack);
				} catch (Exception ex) {

				}

			}
		});

		btnFaviorte.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Flips the state that isfaviorite or playTrack last set. Both the delete and the
				// insert reload the favorites arrays, so the next isfaviorite call sees the
				// change.
				if (isFaivorte) {
					isFaivorte = false;
					deleteCurrentToFaivorte();
					Toast.makeText(getApplicationContext(),
							"تم حذف الملف من قائمة المفضلة", Toast.LENGTH_SHORT)
							.show();
					btnFaviorte.setImageResource(R.drawable.btn_favoirte);
				} else {
					isFaivorte = true;
					addCurrentToFaivorte();
					Toast.makeText(getApplicationContext(),
							"تم اضافة الملف لقائمة المفضلة", Toast.LENGTH_SHORT)
							.show();
					btnFaviorte.setImageResource(R.drawable.btn_favoirte_focused);
				}

			}
		});

		btnRepeat.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Enabling repeat turns shuffle off and resets its image; disabling repeat leaves
				// shuffle as it was.
				if (isRepeat) {
					isRepeat = false;
					Toast.makeText(getApplicationContext(),
							"ايقاف تكرار الملف", Toast.LENGTH_SHORT).show();
					btnRepeat.setImageResource(R.drawable.btn_repeat);
				} else {
					isRepeat = true;
					Toast.makeText(getApplicationContext(),
							"تفعيل تكرار الملف", Toast.LENGTH_SHORT).show();
					isShuffle = false;
					btnRepeat.setImageResource(R.drawable.btn_repeat_focused);
					btnShuffle.setImageResource(R.drawable.btn_shuffle);
				}
			}
		});

		/**
		 * Button Click event for Shuffle button Enables shuffle for the songs
		 * */
		btnShuffle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isShuffle) {
					isShuffle = false;
					Toast.makeText(getApplicationContext(),
							"ايقاف الاختيار العشوائي", Toast.LENGTH_SHORT)
							.show();
					btnShuffle.setImageResource(R.drawable.btn_shuffle);
				} else {
					// make shuffle to true
					isShuffle = true;
					Toast.makeText(getApplicationContext(),
							"تفعيل الاختيار العشوائي", Toast.LENGTH_SHORT)
							.show();
					// make repeat to false
					isRepeat = false;
					btnShuffle
							.setImageResource(R.drawable.btn_shuffle_focused);
					btnRepeat.setImageResource(R.drawable.btn_repeat);
				}
			}
		});

		// Telephony Pause Start
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		// One listener for the activity: each start registers it again, onDestroy removes it.
		if (listener == null) listener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				// The idle state starts the player whenever one exists, even one the user had
				// paused before the call. Off-hook and ringing both pause it.
				switch (state) {
				case TelephonyManager.CALL_STATE_IDLE:
					if (mMediaPlayer != null) {
						mMediaPlayer.start();
						startPlayProgressUpdater();
						if (mMediaPlayer.isPlaying()) {
							btnPlay.setImageResource(R.drawable.btn_pause);
						} else {
							btnPlay.setImageResource(R.drawable.btn_play);
						}
					}
					break;

				case TelephonyManager.CALL_STATE_OFFHOOK:
					if (mMediaPlayer != null) {
						mMediaPlayer.pause();
					}
					break;

				case TelephonyManager.CALL_STATE_RINGING:
					if (mMediaPlayer != null) {
						mMediaPlayer.pause();
					}
					break;
				default:
					break;
				}
			}
		};

		if (telephonyManager != null)
			telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);

		// Telephony Pause End
	}

	/**
	 * Deletes the current track's favorite row by track ID and currentCatID. The ID comes from
	 * favTrackID for favorites and downldTrackID for downloads, but only from
	 * TracksDataSource.trackID for the track list. The favorites are then reloaded for
	 * MediaPlayerHolderValues.catID, and the connection is closed in finally even when a step
	 * throws.
	 */
	private void deleteCurrentToFaivorte() {
		boolean deleted = false;
		try {
			faivorteDataSource.open();
			if (MediaPlayerHolderValues.typeID == 2) {
				deleted = faivorteDataSource.deleteFavoriteItem(
						FaivorteDataSource.favTrackID[currentTrack],
						currentCatID);
			} else if (MediaPlayerHolderValues.typeID == 3) {
				deleted = faivorteDataSource.deleteFavoriteItem(
						DownloadedDataSource.downldTrackID[currentTrack],
						currentCatID);
			} else if (MediaPlayerHolderValues.typeID == 1) {
				deleted = faivorteDataSource.deleteFavoriteItem(
						TracksDataSource.trackID[currentTrack], currentCatID);
			}

			// Clearing the cached titles before the reload means isfaviorite finds no favorites if
			// the reload throws, rather than matching against the old list.
			if (deleted) {
				FaivorteDataSource.favMedia = null;
			}

			faivorteDataSource.getAllFavorites(MediaPlayerHolderValues.catID);
		} catch (Exception ex) {
		} finally {
			faivorteDataSource.close();
		}
	}

	/**
	 * Inserts the current title and URL as a favorite. The track ID is downldTrackID for
	 * downloads, the raw index currentTrack for the track list, and favTrackID for favorites; the
	 * category is MediaPlayerHolderValues.catID. No duplicate check is made here, and the cached
	 * titles are dropped and reloaded afterwards.
	 */
	private void addCurrentToFaivorte() {
		try {
			faivorteDataSource.open();
			if (MediaPlayerHolderValues.typeID == 3) {
				faivorteDataSource.insertFaviroteTrack(
						currentTrack_Title[currentTrack],
						currentTrack_URL[currentTrack],
						DownloadedDataSource.downldTrackID[currentTrack],
						MediaPlayerHolderValues.catID);
			} else if (MediaPlayerHolderValues.typeID == 1) {
				faivorteDataSource.insertFaviroteTrack(
						currentTrack_Title[currentTrack],
						currentTrack_URL[currentTrack], currentTrack,
						MediaPlayerHolderValues.catID);
			} else if (MediaPlayerHolderValues.typeID == 2) {
				faivorteDataSource.insertFaviroteTrack(
						currentTrack_Title[currentTrack],
						currentTrack_URL[currentTrack],
						FaivorteDataSource.favTrackID[currentTrack],
						MediaPlayerHolderValues.catID);
			}

			FaivorteDataSource.favMedia = null;
			faivorteDataSource.getAllFavorites(MediaPlayerHolderValues.catID);
		} catch (Exception ex) {
		} finally {
			faivorteDataSource.close();
		}
	}

	public void onSurfaceCreated() {
	}

	/**
	 * True only when an active network exists and reports itself connected. Any exception counts
	 * as offline.
	 */
	boolean isOnline() {
		boolean connected = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(
					CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isConnected()) {
				connected = true;
			} else {
				connected = false;
			}
		} catch (Exception ex) {
		}
		return connected;
	}

	/**
	 * Advances with wraparound: with 5 titles, index 4 goes to 0. A list of one title always stays
	 * at 0. Exceptions, for example from arrays not yet set, are swallowed.
	 */
	public void nextTrack() {
		try {
			if (currentTrack_Title.length > 1) {
				if (currentTrack == currentTrack_Title.length - 1) {
					currentTrack = 0;
				} else {
					currentTrack = currentTrack + 1;
				}
			} else {
				currentTrack = 0;
			}
			playTrack(currentTrack, 0);
		} catch (Exception ex) {
		}
	}

	/**
	 * Steps back with wraparound, so index 0 goes to the last title.
	 */
	public void prevTrack() {
		try {
			if (currentTrack == 0) {
				currentTrack = currentTrack_Title.length - 1;
			} else {
				currentTrack = currentTrack - 1;
			}
			playTrack(currentTrack, 0);
		} catch (Exception ex) {
		}
	}

	/**
	 * With a player present, toggles it and refreshes the progress loop and the play image.
	 * Without one, it starts currentTrack through playTrack. If that title equals the saved
	 * trackID and needresumeing is set for the same category, it first asks whether to continue
	 * from lastSeekPosition, and clears the flag so the question appears once. currentCatID is
	 * updated only after that comparison, so the check uses the previous category.
	 */
	public void playPause() {
		try {
			if (mMediaPlayer != null) {
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.pause();
				} else {
					mMediaPlayer.start();
				}

				// After a start this begins the one-second loop. After a pause the updater finds
				// the player stopped, pauses it again and does not repost.
				startPlayProgressUpdater();
				if (mMediaPlayer != null) {
					if (mMediaPlayer.isPlaying()) {
						btnPlay.setImageResource(R.drawable.btn_pause);
					} else {
						btnPlay.setImageResource(R.drawable.btn_play);
					}
				}
			} else {

				if (MediaPlayerHolderValues.trackID.compareTo(currentTrack_Title[currentTrack]) == 0) {
					if (MediaPlayerHolderValues.needresumeing
							&& MediaPlayerHolderValues.catID == currentCatID) {
						MediaPlayerHolderValues.needresumeing = false;
						new AlertDialog.Builder(this)
								.setIcon(null)
								.setTitle("متابعة قراءة الملف")
								.setMessage(
										"هل تريد المتابعة من اخر مكان توقفت عنده في المرة السابقة")
								.setPositiveButton("نعم",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												playTrack(currentTrack,
														MediaPlayerHolderValues.lastSeekPosition);
											}

										})
								.setNegativeButton("لا",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												playTrack(currentTrack, 0);
											}
										}).show();
					} else {
						playTrack(currentTrack, 0);
					}
				} else {
					playTrack(currentTrack, 0);
				}

				currentCatID = MediaPlayerHolderValues.catID;
			}
		} catch (Exception ex) {

		}

	}

	/**
	 * Looks for a local copy named after the last segment of the track URL; for example, a URL
	 * ending "/001.mp3" maps to "<external root>/<downloadFolder>/001.mp3". An existing file is
	 * sent as an audio stream. Otherwise the store link goes out as plain text, and a toast
	 * explains that the file has to be downloaded first. Any exception shows the same toast.
	 */
	public void shareSura(int suraId) {
		boolean notexist = false;
		try {
			File SDCardRoot = Environment.getExternalStorageDirectory();

			String[] temp = currentTrack_URL[suraId].toString().split("/");
			String filename = temp[temp.length - 1];
			final File audioFile = new File(SDCardRoot.getAbsolutePath() + "/"
					+ downloadFolder + "/" + filename);

			if (audioFile.exists()) {
				isfileaccessable = true;
				Intent share = new Intent(Intent.ACTION_SEND).setType("audio/*");
				share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(audioFile));
				startActivity(Intent.createChooser(share,
						"مشـاركة  الملف عـن طـريق"));
			} else {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						sharedStringtitle);
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
						sharedStringAppURL);

				startActivity(Intent.createChooser(sharingIntent,
						"مشـاركة  الملف عـن طـريق"));
				notexist = true;
			}
		} catch (Exception ex) {
			notexist = true;
		} finally {
			if (notexist) {
				Toast.makeText(
						getApplicationContext(),
						"لكي تستطيع مشاركة الملف عبر  البلوتوث يجب تحميله اولاً بالضغط على ايقونة الاسهم",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Registers the downloaded file in MediaStore as a ringtone only, with its title and the
	 * reciter name as artist, and makes it the default ringtone. Any earlier row with the same
	 * file path is deleted first, so repeating the action leaves one entry. Without a local file
	 * only a toast is shown.
	 */
	public void setRingTone(int suraId) {

		try {
			File SDCardRoot = Environment.getExternalStorageDirectory();

			String[] temp = currentTrack_URL[suraId].toString().split("/");
			String filename = temp[temp.length - 1];
			String urif = SDCardRoot.getAbsolutePath() + "/" + downloadFolder
					+ "/" + filename;
			File audioFile = new File(urif);

			if (audioFile.exists()) {
				if (null != urif && urif != "") {
					ContentValues values = new ContentValues();
					values.put(MediaStore.MediaColumns.DATA,
							audioFile.getAbsolutePath());

					values.put(MediaStore.MediaColumns.TITLE,
							currentTrack_Title[suraId]);
					values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
					values.put(MediaStore.MediaColumns.SIZE, audioFile.length());
					values.put(MediaStore.Audio.AudioColumns.ARTIST,
							getString(R.string.rec_name));
					values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
					values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION,
							false);
					values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
					values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);

					Uri uri = MediaStore.Audio.Media
							.getContentUriForPath(audioFile.getAbsolutePath());

					// remove any earlier entry for this file before inserting
					getContentResolver().delete(
							uri,
							MediaStore.MediaColumns.DATA + "=?",
							new String[] { audioFile.getAbsolutePath() });

					Uri newUri = getApplicationContext()
							.getContentResolver().insert(uri, values);
					RingtoneManager
							.setActualDefaultRingtoneUri(
									getApplicationContext(),
									RingtoneManager.TYPE_RINGTONE, newUri);

				}
			} else {
				Toast.makeText(
						getApplicationContext(),
						"لكي تستطيع وضع نغمة للهاتف يجب تحميل الملف اولاً بالضغط على ايقونة الاسهم",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Log.e("ERROR: ", e.getMessage());
		}

	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Works in two phases. First it picks a source: a non-empty local file (recorded in the
	 * downloads table when playing from the track list), or the URL when the network is up. A
	 * zero-length local file is treated as a failed download: its row and the file are removed and
	 * an error dialog is shown. Then it replaces the player, with a partial wake lock so playback
	 * continues with the screen off. prepare() is synchronous, so for a URL it waits on the
	 * network before returning. Every call ends by counting toward the interstitial.
	 */
	@SuppressWarnings("resource")
	public void playTrack(Integer sura, Integer seekTime) {

		// Reset first so that an exception before a source is found falls through to the error
		// branch below.
		isfileaccessable = false;

		try {

			// isfaviorite only ever sets the image, so the plain image is restored here whenever
			// there is no match.
			isFaivorte = isfaviorite();
			if (isFaivorte) {
				btnFaviorte.setImageResource(R.drawable.btn_favoirte_focused);
			} else {
				btnFaviorte.setImageResource(R.drawable.btn_favoirte);
			}
			singerTitleLabel.setText(R.string.rec_name);
			songTitleLabel.setText(currentTrack_Title[sura]);
			File SDCardRoot = Environment.getExternalStorageDirectory();
			String[] temp = currentTrack_URL[sura].toString().split("/");
			String filename = temp[temp.length - 1];
			final File file = new File(SDCardRoot.getAbsolutePath() + "/"
					+ downloadFolder + "/" + filename);
			// File.length() returns 0 for a missing file, so length is only meaningful inside the
			// exists branch.
			long length = file.length();
			if (file.exists()) {

				if (length != 0) {
					isfileaccessable = true;
					path = file.getAbsolutePath();
					// Only track-list playback records the local file in the downloads table,
					// keyed by index and category, and only when no row exists yet.
					if (MediaPlayerHolderValues.typeID == 1) {
						downloadDataSource.open();
						if (!downloadDataSource.isDOWNLOADEDItemExist(sura,
								MediaPlayerHolderValues.catID)) {
							downloadDataSource.insertDownloadeeTrack(
									currentTrack_Title[sura],
									currentTrack_URL[sura], sura,
									MediaPlayerHolderValues.catID);
						}

						downloadDataSource.close();
					}
					Toast.makeText(getApplicationContext(),
							"يتم قراءة الملف من الذاكرة الداخلية",
							Toast.LENGTH_SHORT).show();
				} else {
					new AlertDialog.Builder(this)
							.setTitle("خطأ أثناء تحميل")
							.setMessage(
									"لا يمكن الاستماع إلى  "
											+ currentTrack_Title[currentTrack]
											+ "\n الرجاء إعادة التحميل")
							.setNeutralButton("موافق", null).show();
					downloadDataSource.open();
					if (downloadDataSource.isDOWNLOADEDItemExist(sura,
							MediaPlayerHolderValues.catID)) {
						downloadDataSource.deleteDownloadedItem(sura,
								MediaPlayerHolderValues.catID);
					}

					downloadDataSource.close();
					file.delete();
				}
			} else {

				// A missing local file means streaming: the URL becomes the source in every case,
				// but it is only used when a network is connected.
				if (isOnline()) {
					isfileaccessable = true;
				}
				path = currentTrack_URL[sura];

			}

			// Updates the shared index only after the source lookup succeeded; an exception before
			// this point leaves currentTrack unchanged.
			currentTrack = sura;
		} catch (Exception ex) {

		}

		if (isfileaccessable) {

			try {

				// The previous player is released before the new one is made; without this, the
				// old player would keep its audio session and decoder.
				if (mMediaPlayer != null) {
					mMediaPlayer.release();
					mMediaPlayer = null;
				}

				mMediaPlayer = new MediaPlayer();
				mMediaPlayer.setWakeMode(getApplicationContext(),
						PowerManager.PARTIAL_WAKE_LOCK);
				mMediaPlayer.setDataSource(path);
				mMediaPlayer.prepare();
				mMediaPlayer.start();

				// for updating songProgressBar
				songProgressBar.setMax(mMediaPlayer.getDuration());
				startPlayProgressUpdater();

				if (mMediaPlayer != null) {
					if (mMediaPlayer.isPlaying()) {
						btnPlay.setImageResource(R.drawable.btn_pause);
					} else {
						btnPlay.setImageResource(R.drawable.btn_play);
					}
				}

				// The seek happens after start, so a resume briefly begins at zero before jumping.
				// The label is set at once rather than waiting for the next tick.
				if (seekTime > 0) {
					mMediaPlayer.seekTo(seekTime);
					String current_duration = time_format(mMediaPlayer
							.getCurrentPosition());
					songCurrentDurationLabel.setText("" + current_duration);
				}
			} catch (Exception ex) {

				new AlertDialog.Builder(this)
						.setTitle("خطأ أثناء تشغيل الصوت")
						.setMessage(
								"لا يمكن الاستماع إلى  "
										+ currentTrack_Title[currentTrack]
										+ "\nالرجاء التأكد من الاتصال بالانترنت")
						.setNeutralButton("موافق", null).show();

				// A player that failed to prepare can't be stopped: it is released, so that the
				// play button starts the track afresh.
				if (mMediaPlayer != null) {
					if (mMediaPlayer.isPlaying()) {
						btnPlay.setImageResource(R.drawable.btn_pause);
					} else {
						btnPlay.setImageResource(R.drawable.btn_play);
					}
					mMediaPlayer.release();
					mMediaPlayer = null;
				}
			}

		} else {

			// No source was found: the error dialog is shown, and any existing player is stopped
			// and released, so the next playPause starts afresh through playTrack.
			if (mMediaPlayer != null) {
				if (mMediaPlayer.isPlaying()) {
					btnPlay.setImageResource(R.drawable.btn_pause);
				} else {
					btnPlay.setImageResource(R.drawable.btn_play);
				}
			}

			new AlertDialog.Builder(this)
					.setTitle("خطأ أثناء تشغيل الصوت")
					.setMessage(
							"لا يمكن الاستماع إلى  "
									+ currentTrack_Title[currentTrack]
									+ "\nالرجاء التأكد من الاتصال بالانترنت")
					.setNeutralButton("موافق", null).show();
			if (mMediaPlayer != null) {
				mMediaPlayer.stop();
				if (mMediaPlayer.isPlaying()) {
					btnPlay.setImageResource(R.drawable.btn_pause);
				} else {
					btnPlay.setImageResource(R.drawable.btn_play);
				}

				mMediaPlayer.release();
				mMediaPlayer = null;

			}
		}

		// Each call counts toward the interstitial, whatever the outcome of playback.
		interstitial_Load();

	}

	/**
	 * Splits milliseconds into zero-padded hours, minutes and seconds, dropping the remainder. For
	 * example, 3723000 gives 1 h, 2 min and 3 s, which prints as "01:02:03", and 999 prints as
	 * "00:00:00".
	 */
	private String time_format(Integer timeToConvert) {
		Integer hours = timeToConvert / (1000 * 60 * 60);
		Integer minutes = (timeToConvert - (hours * 1000 * 60 * 60))
				/ (1000 * 60);
		Integer seconds = (timeToConvert - ((hours * 1000 * 60 * 60) + (minutes * 1000 * 60))) / 1000;
		String current_time = String.format("%02d", hours) + ":"
				+ String.format("%02d", minutes) + ":"
				+ String.format("%02d", seconds);
		return current_time;
	}

	/**
	 * Update timer on seekbar
	 * */
	@SuppressLint("NewApi")
	public void startPlayProgressUpdater() {

		// Each run moves the bar, updates both total-duration labels and the current label, and
		// installs the completion listener again. A new runnable is posted one second later only
		// while audio plays. Once playback stops, nothing reposts, which ends the loop.
		try {
			if (mMediaPlayer != null) {
				songProgressBar.setProgress(mMediaPlayer.getCurrentPosition());
				String total_duration = time_format(mMediaPlayer.getDuration());

				((TextView) findViewById(R.id.songTotalDurationLabel))
						.setText(total_duration + "");
				((TextView) findViewById(R.id.songTotalDurationLabel1))
						.setText(total_duration + "");

				String current_duration = time_format(mMediaPlayer
						.getCurrentPosition());
				songCurrentDurationLabel.setText(current_duration);

				mMediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer arg0) {

								// The finished player is stopped before the next index is chosen.
								if (mMediaPlayer != null
										&& mMediaPlayer.isPlaying()) {
									mMediaPlayer.stop();
								}

								// Repeat keeps the index. Shuffle draws from 0 to length − 1 and
								// can land on the same track. Otherwise the index advances with
								// wraparound, so with 5 titles index 4 becomes 0.
								if (isRepeat) {
									playPause();
								} else if (isShuffle) {
									// shuffle is on - play a random song
									Random rand = new Random();
									currentTrack = rand.nextInt(currentTrack_Title.length);
									playPause();
								} else {
									// no repeat or shuffle ON - play next song
									if (currentTrack == currentTrack_Title.length - 1) {
										currentTrack = 0;
									} else {
										currentTrack = currentTrack + 1;
									}
								}

								// Every branch ends here, and this call rebuilds the player on the
								// chosen index.
								playTrack(currentTrack, 0);
							}
						});

				// Schedule the next update after 1000 milliseconds
				if (mMediaPlayer.isPlaying()) {
					Runnable notification = new Runnable() {
						public void run() {
							startPlayProgressUpdater();
						}
					};
					handler.postDelayed(notification, 1000);
				} else {

					// Pausing an already stopped player leaves it as it is; this branch exists to
					// end the loop without posting again.
					mMediaPlayer.pause();
				}
			}
		} catch (Exception ex) {

		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Back first closes an open menu. Otherwise it saves the resume data, as the on-screen back
	 * button does, and closes the player. Returning true keeps the system from handling the key as
	 * well.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (slidingMenu.isMenuShowing()) {
				slidingMenu.toggle();
			} else {

				if (isfileaccessable && mMediaPlayer != null) {
					MediaPlayerHolderValues.lastSeekPosition = mMediaPlayer
							.getCurrentPosition();
					MediaPlayerHolderValues.needresumeing = true;
					MediaPlayerHolderValues.trackID = currentTrack_Title[currentTrack];
					MediaPlayerHolderValues.catID = currentCatID;
				}

				destroyInstance();

			}

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The repeating interstitial and the call listener would keep the closed player alive.
		h.removeCallbacksAndMessages(null);
		if (telephonyManager != null)
			telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
	}

	/**
	 * Releases the player, cancels the notifications and finishes. finish() does not stop this
	 * method, so the notification with id 1 is still cancelled after it.
	 */
	private void destroyInstance() {
		try {
			if (mMediaPlayer != null) {
				mMediaPlayer.release();
				mMediaPlayer = null;
			}

			if (mNotificationManager != null) {
				mNotificationManager.cancelAll();
			}
			finish();  
			final int NOTIFICATION_ID = 1;
			notificationManager.cancel(NOTIFICATION_ID);
		} catch (Exception ex) {
		}
	}

	/**
	 * Starts a download of one position of the current category, taking the URL from urls,
	 * urls_tab2 or urls_tab3 for catID 1, 2 or 3. The position is stored in
	 * current_downloading_index before the task starts, because the background thread and
	 * onPostExecute read it. The progress message is set only once a progress dialog already
	 * exists.
	 */
	private void DownloadSura(int sura) {
		try {

			isSingleDownload = true;
			// fill selected suras with zeros
			Arrays.fill(selected_suras, Boolean.FALSE);
			// set current downloading index
			current_downloading_index = sura;

			if (MediaPlayerHolderValues.catID == 1) {
				if (mProgressDialog != null)
					mProgressDialog.setMessage("Processing .."
							+ TracksDataSource.media[sura]);
				final String filename = String.format("%03d", sura + 1)
						+ ".mp3";
				path = TracksDataSource.urls[current_downloading_index];
			}

			else if (MediaPlayerHolderValues.catID == 2) {
				isSingleDownload = true;
				Arrays.fill(selected_suras, Boolean.FALSE);
				current_downloading_index = sura;

				if (mProgressDialog != null)
					mProgressDialog.setMessage("Processing .."
							+ TracksDataSource.media_tab2[sura]);
				final String filename2 = String.format("%03d", sura + 1)
						+ ".mp3";
				path = TracksDataSource.urls_tab2[current_downloading_index];
			}

			else if (MediaPlayerHolderValues.catID == 3) {
				current_downloading_index = sura;

				if (mProgressDialog != null)
					mProgressDialog.setMessage("Processing .."
							+ TracksDataSource.media_tab3[sura]);
				final String filename = String.format("%03d", sura + 1)
						+ ".mp3";
				path = TracksDataSource.urls_tab3[current_downloading_index];
			}

			// start downloading
			new DownloadFileAsync().execute(path);
		} catch (Exception ex) {
		}
	}

	/**
	 * Scans selected_suras from current_downloading_index for the next flagged position and starts
	 * a download for it, recursing one index for each unflagged one. Only indexes below 113 are
	 * examined, and the index is advanced again after each call returns.
	 */
	private void startDownload() {
		try {
			if (current_downloading_index < selected_suras.length - 1) {
				if (selected_suras[current_downloading_index]) {

					if (mProgressDialog != null
							&& current_downloading_index > 0
							&& current_downloading_index < 115)
						mProgressDialog.setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd "
								+ currentTrack_Title[this.current_downloading_index]);
					final String filename = String.format("%03d",
							(current_downloading_index + 1)) + ".mp3";
					path = currentTrack_URL[current_downloading_index - 1];
					new DownloadFileAsync().execute(path);
				} else {
					current_downloading_index = current_downloading_index + 1;
					startDownload();
				}
			}
			current_downloading_index = current_downloading_index + 1;
		} catch (Exception ex) {
		}

	}

	/**
	 * Downloads one URL into the download folder under the URL's last path segment and records it
	 * in the downloads table. It returns the local path, or null when offline or on failure.
	 * onPreExecute shows the progress dialog; onPostExecute dismisses it, marks the preference and
	 * chains to the next selected item.
	 */
	class DownloadFileAsync extends AsyncTask<String, String, String> {
		/**
		 * Set as soon as the output file is opened, so the failure path knows which file to
		 * delete.
		 */
		String downloadedPath = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(DIALOG_DOWNLOAD_PROGRESS);
		}

		@Override
		protected String doInBackground(String... aurl) {
			int count;
			OutputStream output = null;
			InputStream input = null;
			try {

				// When offline, nothing is written and null comes back, so onPostExecute skips the
				// preference.
				if (isOnline()) {
					URL url = new URL(aurl[0]);
					// The length comes from this connection, but the body is read through
					// url.openStream(), which opens a second connection to the same URL.
					URLConnection conexion = url.openConnection();
					conexion.connect();

					// this will be useful so that you can show a tipical 0-100%
					// progress bar
					int lenghtOfFile = conexion.getContentLength();

					// download the file
					input = new BufferedInputStream(url.openStream());

					File SDCardRoot = Environment.getExternalStorageDirectory();
					String[] temp = (url.toString()).split("/");
					String filename = temp[temp.length - 1];
					String filePath = SDCardRoot.getAbsolutePath() + "/"
							+ downloadFolder + "/" + filename;

					output = new FileOutputStream(filePath);

					downloadedPath = filePath;

					byte data[] = new byte[1024];

					long total = 0;
					// total is a long, so total × 100 cannot overflow. For example, 512000 of
					// 1024000 bytes publishes "50".
					while ((count = input.read(data)) != -1) {
						total += count;
						// publishing the progress.... (when the server gives a length)
						if (lenghtOfFile > 0)
							publishProgress("" + (int) ((total * 100) / lenghtOfFile));
						output.write(data, 0, count);
					}
					// A connection that ends before the given length leaves a partial file.
					if (lenghtOfFile != -1 && total != lenghtOfFile)
						throw new IOException("download cut short");

					// The row uses the title and URL from the arrays of
					// MediaPlayerHolderValues.catID at the position being downloaded, and is
					// inserted only when none exists. The streams are closed after this, so a
					// database failure also sends the partial file to the delete in the catch.
					downloadDataSource.open();
					if (!downloadDataSource.isDOWNLOADEDItemExist(
							current_downloading_index,
							MediaPlayerHolderValues.catID)) {

						if (MediaPlayerHolderValues.catID == 1) {
							downloadDataSource.insertDownloadeeTrack(
									TracksDataSource.media[current_downloading_index],
									TracksDataSource.urls[current_downloading_index],
									current_downloading_index,
									MediaPlayerHolderValues.catID);
						} else if (MediaPlayerHolderValues.catID == 2) {
							downloadDataSource
									.insertDownloadeeTrack(
											TracksDataSource.media_tab2[current_downloading_index],
											TracksDataSource.urls_tab2[current_downloading_index],
											current_downloading_index,
											MediaPlayerHolderValues.catID);
						} else if (MediaPlayerHolderValues.catID == 3) {
							downloadDataSource
									.insertDownloadeeTrack(
											TracksDataSource.media_tab3[current_downloading_index],
											TracksDataSource.urls_tab3[current_downloading_index],
											current_downloading_index,
											MediaPlayerHolderValues.catID);
						}
					}

					downloadDataSource.close();

					// closing streams
					output.flush();
					output.close();
					input.close();
					return downloadedPath;
				}
			} catch (Exception e) {
				try {
					if (output != null) {
						output.flush();
						output.close();
					}
					if (input != null) {
						input.close();
					}
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				// A partial file would later be played as a complete local copy.
				if (output != null)
					new File(downloadedPath).delete();

			}
			return null;
		}

		/**
		 * Runs on the UI thread with the percentage string published above. It relies on
		 * mProgressDialog, which onCreateDialog created.
		 */
		protected void onProgressUpdate(String... progress) {
			mProgressDialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(String downloaded) {
			try {
				dismissDialog(DIALOG_DOWNLOAD_PROGRESS);

				// Marks a finished download (doInBackground returns its file, or null when it
				// failed) under the key "sura_<index>" in the DownloadedSuras preferences.
				if (downloaded != null) {
					// Mode 0 opens the preferences file private to the app.
					SharedPreferences settings = getSharedPreferences(
							DownloadedSuras, 0);
					SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean("sura_" + current_downloading_index, true);
					editor.commit();
				}

				// Removes the finished entry and downloads the one that is then first. When the
				// removal empties the list, get(0) throws and the catch ends the chain.
				if (mSelectedItems.size() != 0) {
					mSelectedItems.remove(0);

					DownloadSura(Integer.valueOf(mSelectedItems.get(0)
							.toString()));
				}
			} catch (Exception ex) {

			}

		}
	}

	@Override
	public void onCompletion(MediaPlayer arg0) {
	}

	/**
	 * Only user drags seek the player. The bar's maximum is the duration in milliseconds (set in
	 * playTrack), so progress maps straight to a position: a drag to 30000 seeks to 30 s and shows
	 * "00:00:30".
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (fromUser) {

			if (mMediaPlayer != null) {
				// this is when actually seekbar has been seeked to a new
				// position
				mMediaPlayer.seekTo(progress);

				String current_duration = time_format(mMediaPlayer
						.getCurrentPosition());
				songCurrentDurationLabel.setText("" + current_duration);
			}
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Closes the menu, then acts on the row id. 101 downloads the current track after
	 * confirmation, 102 opens the multiple-choice download dialog and 103 the single-choice one.
	 * 201, 202 and 203 set the current file as ringtone, alarm or notification tone. Returning
	 * false leaves the click otherwise unhandled.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {

		slidingMenu.toggle();
		int menuItemId = (int) id;

		switch (menuItemId) {
		case 101:

			new AlertDialog.Builder(this)
					.setMessage("هل أنت متأكد أنك تريد تحميل الملف الحالية")
					.setPositiveButton("نعم",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									// Turns the current position into a track-list index for the
									// download. Downloads and favorites look up their stored track
									// ID in TracksDataSource.trackID; for example,
									// favTrackID[currentTrack] of 7 gives trackID[7]. The track
									// list uses its own position.
									if (MediaPlayerHolderValues.typeID == 3) {

										MediaPlayerHolderValues.track = TracksDataSource.trackID[DownloadedDataSource.downldTrackID[currentTrack]];

									}

									else if (MediaPlayerHolderValues.typeID == 2) {

										MediaPlayerHolderValues.track = TracksDataSource.trackID[FaivorteDataSource.favTrackID[currentTrack]];

									} else {
										MediaPlayerHolderValues.track = currentTrack;

									}

									DownloadSura(MediaPlayerHolderValues.track);
								}
							})
					.setNegativeButton("لا",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
			break;

		case 102:
			// onCreateDialog is called directly rather than through showDialog, so each tap builds
			// and shows a new dialog and the returned value is dropped.
			onCreateDialog(DOWNLOAD_MULTIPLE_CHOICE);
			break;

		case 103:
			onCreateDialog(DOWNLOAD_ONE_CHOICE);

			break;

		case 201: {

			new AlertDialog.Builder(this)
					.setIcon(null)
					.setTitle("نغمة الهاتف")
					.setMessage("هل تريد وضع الملف الحالي كنغمة رنين")
					.setPositiveButton("نعم",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									setRingTone(currentTrack, -1);
								}

							})
					.setNegativeButton("لا",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
			break;
		}

		case 202:

		{

			new AlertDialog.Builder(this)
					.setIcon(null)
					.setTitle("نغمة منبه")
					.setMessage("هل تريد وضع الملف الحالي كنغمة منبه")
					.setPositiveButton("نعم",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									setRingTone(currentTrack, -2);
								}

							})
					.setNegativeButton("لا",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
			break;
		}

		case 203:

		{

			new AlertDialog.Builder(this)
					.setIcon(null)
					.setTitle("نغمة تنبيه")
					.setMessage("هل تريد وضع الملف الحالي كنغمة تنبيه")
					.setPositiveButton("نعم",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									setRingTone(currentTrack, -3);

								}

							})
					.setNegativeButton("لا",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
			break;
		}

		}
		return false;
	}

	/**
	 * tonetype -1, -2 and -3 choose ringtone, alarm or notification. Each sets only the matching
	 * flag, suffixes the title with "R", "M" or "N", and makes the new row the default of that
	 * type. For example, title "X" as an alarm becomes "XM", with IS_ALARM true and the default
	 * set through TYPE_ALARM. Rows are matched by title, not path, so each type keeps one entry
	 * per track.
	 */
	public void setRingTone(int suraId, int tonetype) {

		try {
			File SDCardRoot = Environment.getExternalStorageDirectory();

			String[] temp = currentTrack_URL[suraId].toString().split("/");
			String filename = temp[temp.length - 1];
			String urif = SDCardRoot.getAbsolutePath() + "/" + downloadFolder
					+ "/" + filename;
			File audioFile = new File(urif);

			String Title = "";
			if (audioFile.exists()) {
				if (null != urif && urif != "") {
					ContentValues values = new ContentValues();

					// tonetype =-1 ring tone
					// tonetype =-2 alarm tone
					// tonetype =-3 notification tone

					if (tonetype == -1) {

						Title = currentTrack_Title[suraId] + "R";
						values.put(MediaStore.MediaColumns.DATA,
								audioFile.getAbsolutePath());

						values.put(MediaStore.MediaColumns.TITLE, Title);
						values.put(MediaStore.MediaColumns.MIME_TYPE,
								"audio/mpeg");
						values.put(MediaStore.MediaColumns.SIZE,
								audioFile.length());
						values.put(MediaStore.Audio.AudioColumns.ARTIST,
								getString(R.string.app_name));
						values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE,
								true);
						values.put(
								MediaStore.Audio.AudioColumns.IS_NOTIFICATION,
								false);
						values.put(MediaStore.Audio.AudioColumns.IS_ALARM,
								false);
						values.put(MediaStore.Audio.AudioColumns.IS_MUSIC,
								false);

					}

					else if (tonetype == -2) {
						Title = currentTrack_Title[suraId] + "M";
						values.put(MediaStore.MediaColumns.DATA,
								audioFile.getAbsolutePath());

						values.put(MediaStore.MediaColumns.TITLE, Title);
						values.put(MediaStore.MediaColumns.MIME_TYPE,
								"audio/mpeg");
						values.put(MediaStore.MediaColumns.SIZE,
								audioFile.length());
						values.put(MediaStore.Audio.AudioColumns.ARTIST,
								getString(R.string.app_name));
						values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE,
								false);
						values.put(
								MediaStore.Audio.AudioColumns.IS_NOTIFICATION,
								false);
						values.put(MediaStore.Audio.AudioColumns.IS_ALARM, true);
						values.put(MediaStore.Audio.AudioColumns.IS_MUSIC,
								false);
					}

					else if (tonetype == -3) {
						Title = currentTrack_Title[suraId] + "N";
						values.put(MediaStore.MediaColumns.DATA,
								audioFile.getAbsolutePath());

						values.put(MediaStore.MediaColumns.TITLE,
								currentTrack_Title[suraId] + "N");
						values.put(MediaStore.MediaColumns.MIME_TYPE,
								"audio/mpeg");
						values.put(MediaStore.MediaColumns.SIZE,
								audioFile.length());
						values.put(MediaStore.Audio.AudioColumns.ARTIST,
								getString(R.string.app_name));
						values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE,
								false);
						values.put(
								MediaStore.Audio.AudioColumns.IS_NOTIFICATION,
								true);
						values.put(MediaStore.Audio.AudioColumns.IS_ALARM,
								false);
						values.put(MediaStore.Audio.AudioColumns.IS_MUSIC,
								false);
					}

					Uri uri = MediaStore.Audio.Media
							.getContentUriForPath(audioFile.getAbsolutePath());

					// remove any earlier entry with the same title before inserting
					getContentResolver().delete(
							uri,
							MediaStore.MediaColumns.TITLE + "=?",
							new String[] { Title });

					Uri newUri = getApplicationContext()
							.getContentResolver().insert(uri, values);

					if (tonetype == -1) {

						RingtoneManager
								.setActualDefaultRingtoneUri(
										getApplicationContext(),
										RingtoneManager.TYPE_RINGTONE, newUri);
					} else if (tonetype == -2) {

						RingtoneManager
								.setActualDefaultRingtoneUri(
										getApplicationContext(),
										RingtoneManager.TYPE_ALARM, newUri);
					} else if (tonetype == -3) {

						RingtoneManager
								.setActualDefaultRingtoneUri(
										getApplicationContext(),
										RingtoneManager.TYPE_NOTIFICATION,
										newUri);

					}

				}
			} else {
				Toast.makeText(
						getApplicationContext(),
						"لكي تستطيع وضع نغمة للهاتف يجب تحميل الملف اولاً بالضغط على ايقونة الاسهم",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Log.e("ERROR: ", e.getMessage());
		}

	}

	/**
	 * Id 0 builds, shows and returns the progress dialog. Because showDialog caches managed
	 * dialogs per id, later downloads reuse this first ProgressDialog without coming back here.
	 * Ids 1 and 2 build and show their own dialogs and return null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		final Dialog dialog = null;

		switch (id) {

		case DIALOG_DOWNLOAD_PROGRESS: // we set this to 0
			mProgressDialog = new ProgressDialog(this);

			// A message is set here only for category 1 with an index from 1 to 114; otherwise the
			// dialog starts without one, until DownloadSura sets it on a later download.
			if (mProgressDialog != null && current_downloading_index > 0
					&& current_downloading_index < 115
					&& MediaPlayerHolderValues.catID == 1)
				mProgressDialog
						.setMessage(" جاري التحميـل " + TracksDataSource.media[this.current_downloading_index]);

			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setCancelable(true);
			mProgressDialog.show();
			return mProgressDialog;

		// Lists the titles of the current category. Every tap toggles that position in
		// mSelectedItems, whatever isChecked says. The confirmation shows how many were picked,
		// and "yes" starts the chain with the first entry, which onPostExecute then continues.
		case DOWNLOAD_MULTIPLE_CHOICE:
			mSelectedItems = new ArrayList();
			AlertDialog.Builder multdownload = new AlertDialog.Builder(
					new ContextThemeWrapper(this, R.style.DialogWindowTitle));
			multdownload.setIcon(R.drawable.noticon)
					.setTitle("الرجاء اختيار الملفات المراد تحميلها");

			if (MediaPlayerHolderValues.catID == 1) {

				multdownload
						.setMultiChoiceItems(
								TracksDataSource.media,
								null,
								new DialogInterface.OnMultiChoiceClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton, boolean isChecked) {
										// indexOf returns an int, so remove takes it as a position
										// in the list rather than as the boxed value to remove.
										if (mSelectedItems
												.contains(whichButton)) {
											// If the user unchecked the box
											mSelectedItems
													.remove(mSelectedItems
															.indexOf(whichButton));
										} else {
											// If the user checked the box

											mSelectedItems.add(whichButton);
										}
									}
								});
			} else if (MediaPlayerHolderValues.catID == 2) {

				multdownload
						.setMultiChoiceItems(
								TracksDataSource.media_tab2,
								null,
								new DialogInterface.OnMultiChoiceClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton, boolean isChecked) {
										if (mSelectedItems
												.contains(whichButton)) {
											// If the user unchecked the box
											mSelectedItems
													.remove(mSelectedItems
															.indexOf(whichButton));
										} else {
											// If the user checked the box
											mSelectedItems.add(whichButton);
										}
									}
								});
			} else if (MediaPlayerHolderValues.catID == 3) {

				multdownload
						.setMultiChoiceItems(
								TracksDataSource.media_tab3,
								null,
								new DialogInterface.OnMultiChoiceClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton, boolean isChecked) {
										if (mSelectedItems
												.contains(whichButton)) {
											// If the user unchecked the box
											mSelectedItems
													.remove(mSelectedItems
															.indexOf(whichButton));
										} else {
											// If the user checked the box
											mSelectedItems.add(whichButton);
										}
									}
								});
			}

			multdownload
					.setPositiveButton(
							"موافق",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									new AlertDialog.Builder(
											MediaPlayerActivity.this)
											.setIcon(null)
											.setTitle(
													"تأكيد تحميل الملف")
											.setMessage(
													"لقد قمت باختيار "
															+ mSelectedItems
																	.size()
															+ " ملف هل أنت متأكد من أنك تريد التحميل  ")
											.setPositiveButton(
													"نعم",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int which) {

															MediaPlayerHolderValues.track = Integer
																	.valueOf(mSelectedItems
																			.get(0)
																			.toString());

															DownloadSura(MediaPlayerHolderValues.track);
														}
													})
											.setNegativeButton(
													"لا",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int which) {
														}
													}).show();
								}
							})
					.setNegativeButton("إلغاء",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			multdownload.show();

			break;

		case DOWNLOAD_ONE_CHOICE:
			checkedItems = new boolean[currentTrack_Title.length];
			AlertDialog.Builder builder = new AlertDialog.Builder(
					new ContextThemeWrapper(this, R.style.DialogWindowTitle));
			builder.setTitle("الرجاء اختيار ملف لتحميله").setIcon(
					R.drawable.noticon);
			// Category 2 lists media_tab2, category 3 lists media_tab3, and every other value
			// lists media, matching the arrays DownloadSura fetches from.
			final String[] titles = MediaPlayerHolderValues.catID == 2 ? TracksDataSource.media_tab2
					: MediaPlayerHolderValues.catID == 3 ? TracksDataSource.media_tab3 : TracksDataSource.media;
			builder.setSingleChoiceItems(titles, -1,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Stores the position the user picked, which the confirmation dialog
							// then downloads. The list holds the titles of the category that
							// DownloadSura downloads from.
							MediaPlayerHolderValues.track = which;
						}
					});
			// Add the buttons
			builder.setPositiveButton("موافق",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							AlertDialog.Builder spesficdownload = new AlertDialog.Builder(
									MediaPlayerActivity.this)
									.setIcon(null)
									.setTitle(
											" تأكيد تحميل الملف ");
							spesficdownload
									.setMessage(" لقد قمت باختيار "
											+ titles[MediaPlayerHolderValues.track]
											+ "   هل أنت متأكد أنك تريد تحميلة ");
							spesficdownload.setPositiveButton("نعم",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int which) {
											DownloadSura(MediaPlayerHolderValues.track);
										}
									}).setNegativeButton("لا",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int which) {
										}
									}).show();
						}
					});
			builder.setNegativeButton("لا",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					}).create().show();

			break;

		}

		// Null is returned for ids 1 and 2 and for any unknown id.
		return dialog;
	}
	/**
	 * When loadad is a multiple of 3 below 18 (0, 3, 6, 9, 12 or 15), it increments the counter
	 * and starts a 60-second timer. The timer's 5 ms ticks do nothing; when it finishes, it shows
	 * a StartApp interstitial and then loads the next one. Every other call only increments. For
	 * example, calls that find loadad at 0 through 5 start timers only at 0 and 3, and from 18 on
	 * no ad is scheduled.
	 */
	void interstitial_Load()
	{
		if( loadad % 3 == 0 && loadad<18)
		{
		 loadad++;
		 new CountDownTimer(60000, 5) {

		     public void onTick(long millisUntilFinished) {
		     }

		     public void onFinish() {
 	    		 startAppAd.showAd();
 	    		 startAppAd.loadAd();
		     }
		  }.start();
		}

		else{
			 loadad++;
		}
	}
	/**
	 * Empty: each button has its own listener, set in initUIComponents.
	 */
	@Override
	public void onClick(View v) {

	}

}
