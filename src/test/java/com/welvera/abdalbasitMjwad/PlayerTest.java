package com.welvera.abdalbasitMjwad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;

import com.sun.net.httpserver.HttpServer;
import com.welvera.abdalbasitMjwad.db.DownloadedDataSource;
import com.welvera.abdalbasitMjwad.db.FaivorteDataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class PlayerTest extends AppTestCase {

	static File download(String name) {
		return new File(Environment.getExternalStorageDirectory(), "Welvera/\u0650abdalbasit Mjwad/" + name);
	}

	static String url(String name) {
		return "http://127.0.0.1:" + feedPort() + "/" + name;
	}

	static MediaPlayerActivity open(MainActivity main, int position) {
		ListView list = main.findViewById(R.id.list);
		list.performItemClick(list.getChildAt(position), position, position);
		return (MediaPlayerActivity) startNext();
	}

	static MediaPlayer player(MediaPlayerActivity activity) {
		return ReflectionHelpers.getField(activity, "mMediaPlayer");
	}

	static void play(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static int icon(MediaPlayerActivity activity, int buttonId) {
		return shadowOf(((ImageButton) activity.findViewById(buttonId)).getDrawable()).getCreatedFromResId();
	}

	static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	/** Opens the sliding menu with the menu button and clicks the item of that id. */
	static void menuItem(MediaPlayerActivity activity, long id) {
		activity.findViewById(R.id.menubtn).performClick();
		idle();
		ExpandableListView menu = SlidingMenuFragment.sectionListView;
		assertTrue(menu.isShown());
		for (int i = 0; i < menu.getChildCount(); i++) {
			long position = menu.getExpandableListPosition(i);
			if (ExpandableListView.getPackedPositionType(position) == ExpandableListView.PACKED_POSITION_TYPE_CHILD
					&& menu.getExpandableListAdapter().getChildId(ExpandableListView.getPackedPositionGroup(position),
							ExpandableListView.getPackedPositionChild(position)) == id) {
				menu.performItemClick(menu.getChildAt(i), i, id);
				idle();
				return;
			}
		}
		fail("no menu item " + id);
	}

	@Test
	public void streamsTheSuraWithItsNotificationTillBack() {
		MediaPlayerActivity.loadad = 0;
		MediaPlayerActivity activity = open(launch(), 1);
		assertEquals("البقرة", text(activity, R.id.songnam));
		assertEquals(activity.getString(R.string.rec_name), text(activity, R.id.singername));
		assertTrue(player(activity).isPlaying());
		assertEquals(DataSource.toDataSource(url("002.mp3")), shadowOf(player(activity)).getDataSource());
		NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(notifications).getNotification(1));
		activity.findViewById(R.id.backbutton).performClick();
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(notifications).getNotification(1));
		// Once the player is destroyed, its repeating interstitial runs no more.
		lastStarted.pause().stop().destroy();
		int loads = MediaPlayerActivity.loadad;
		play(600_000);
		assertEquals(loads, MediaPlayerActivity.loadad);
	}

	@Test
	public void playsTheDownloadedFileFromStorageAndRecordsIt() throws Exception {
		download("003.mp3").getParentFile().mkdirs();
		Files.write(download("003.mp3").toPath(), new byte[] { 1, 2, 3 });
		MediaPlayerActivity activity = open(launch(), 2);
		assertTrue(player(activity).isPlaying());
		assertEquals(DataSource.toDataSource(download("003.mp3").getAbsolutePath()), shadowOf(player(activity)).getDataSource());
		assertEquals("يتم قراءة الملف من الذاكرة الداخلية", ShadowToast.getTextOfLatestToast());
		DownloadedDataSource downloads = new DownloadedDataSource(app());
		downloads.open();
		downloads.getAllDOWNLOADEDs(1);
		downloads.close();
		assertArrayEquals(new int[] { 2 }, DownloadedDataSource.downldTrackID);
	}

	@Test
	public void offlineOrAnEmptyDownloadShowsAnErrorDialog() throws Exception {
		MainActivity main = launch();
		download("001.mp3").getParentFile().mkdirs();
		download("001.mp3").createNewFile();
		MediaPlayerActivity activity = open(main, 0);
		assertTrue(ShadowDialog.getShownDialogs().stream()
				.anyMatch(dialog -> "خطأ أثناء تحميل".equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))));
		assertFalse(download("001.mp3").exists());
		activity.findViewById(R.id.backbutton).performClick();

		// A stream that fails to prepare: the error, and its player is released.
		ShadowMediaPlayer.addException(DataSource.toDataSource(url("005.mp3")), new IOException("unreachable"));
		activity = open(main, 4);
		assertEquals("خطأ أثناء تشغيل الصوت", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertNull(player(activity));
		activity.findViewById(R.id.backbutton).performClick();

		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		activity = open(main, 1);
		assertEquals("خطأ أثناء تشغيل الصوت", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertNull(player(activity));
	}

	@Test
	public void playPauseSkipsSeekTimeLabelsAndWrappingNextPrevious() {
		MediaPlayerActivity activity = open(launch(), 0);
		activity.findViewById(R.id.btnPlay).performClick();
		assertFalse(player(activity).isPlaying());
		assertEquals(R.drawable.btn_play, icon(activity, R.id.btnPlay));
		activity.findViewById(R.id.btnPlay).performClick();
		assertTrue(player(activity).isPlaying());
		assertEquals(R.drawable.btn_pause, icon(activity, R.id.btnPlay));

		play(3000);
		assertEquals("00:00:03", text(activity, R.id.songCurrentDurationLabel));
		assertEquals("00:01:00", text(activity, R.id.songTotalDurationLabel));
		assertEquals("00:01:00", text(activity, R.id.songTotalDurationLabel1));
		activity.findViewById(R.id.btnBackward).performClick();
		idle();
		assertEquals(0, player(activity).getCurrentPosition());
		activity.findViewById(R.id.btnForward).performClick();
		idle();
		assertEquals(5000, player(activity).getCurrentPosition());
		SeekBar seekBar = activity.findViewById(R.id.songProgressBar);
		shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 58000, true);
		idle();
		assertEquals(58000, player(activity).getCurrentPosition());
		activity.findViewById(R.id.btnPlay).performClick();
		assertEquals("00:00:58", text(activity, R.id.songCurrentDurationLabel));
		activity.findViewById(R.id.btnForward).performClick();
		idle();
		assertEquals(DURATION, player(activity).getCurrentPosition());

		activity.findViewById(R.id.btnPrevious).performClick();
		assertEquals("الناس", text(activity, R.id.songnam));
		activity.findViewById(R.id.btnNext).performClick();
		assertEquals("الفاتحة", text(activity, R.id.songnam));
		activity.findViewById(R.id.btnNext).performClick();
		assertEquals("البقرة", text(activity, R.id.songnam));
		assertTrue(player(activity).isPlaying());
	}

	@Test
	public void completionPlaysTheNextTheSameWithRepeatOrAnyWithShuffle() {
		MediaPlayerActivity activity = open(launch(), 0);
		play(DURATION + 1000);
		assertEquals("البقرة", text(activity, R.id.songnam));
		activity.findViewById(R.id.btnRepeat).performClick();
		assertEquals(R.drawable.btn_repeat_focused, icon(activity, R.id.btnRepeat));
		play(DURATION + 1000);
		assertEquals("البقرة", text(activity, R.id.songnam));
		assertTrue(player(activity).isPlaying());

		activity.findViewById(R.id.btnShuffle).performClick();
		assertEquals(R.drawable.btn_shuffle_focused, icon(activity, R.id.btnShuffle));
		assertEquals(R.drawable.btn_repeat, icon(activity, R.id.btnRepeat));
		play(DURATION + 1000);
		assertTrue(player(activity).isPlaying());
		assertTrue(Arrays.asList(MediaPlayerActivity.currentTrack_Title).contains(text(activity, R.id.songnam)));
		activity.findViewById(R.id.btnRepeat).performClick();
		assertEquals(R.drawable.btn_shuffle, icon(activity, R.id.btnShuffle));
	}

	@Test
	public void favouriteToggleAddsToTheFavouritesViewAndRemoves() throws Exception {
		download("001.mp3").getParentFile().mkdirs();
		Files.write(download("001.mp3").toPath(), new byte[] { 1 });
		MainActivity main = launch();
		MediaPlayerActivity activity = open(main, 0);
		assertEquals(R.drawable.btn_favoirte, icon(activity, R.id.btnfaivorte));
		activity.findViewById(R.id.btnfaivorte).performClick();
		assertEquals(R.drawable.btn_favoirte_focused, icon(activity, R.id.btnfaivorte));
		activity.findViewById(R.id.backbutton).performClick();

		// The favourite is found from the downloads view too, through the downloaded track id.
		main.findViewById(R.id.downList).performClick();
		activity = open(main, 0);
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(R.drawable.btn_favoirte_focused, icon(activity, R.id.btnfaivorte));
		activity.findViewById(R.id.backbutton).performClick();

		main.findViewById(R.id.staredlist).performClick();
		idle();
		ListView list = main.findViewById(R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("1|الفاتحة|مكية|7", row(list, 0));
		activity = open(main, 0);
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("الفاتحة", text(activity, R.id.songnam));
		assertEquals(R.drawable.btn_favoirte_focused, icon(activity, R.id.btnfaivorte));
		activity.findViewById(R.id.btnfaivorte).performClick();
		assertEquals(R.drawable.btn_favoirte, icon(activity, R.id.btnfaivorte));
		assertEquals(0, FaivorteDataSource.favMedia.length);
	}

	@Test
	public void shareSendsTheStoreLinkOrTheDownloadedFile() throws Exception {
		MediaPlayerActivity activity = open(launch(), 0);
		activity.findViewById(R.id.btnPlaylist).performClick();
		Intent shared = shadowOf(app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", shared.getType());
		assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.welvera.abdalbasitMjwad"));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("لكي تستطيع مشاركة الملف"));

		download("001.mp3").getParentFile().mkdirs();
		Files.write(download("001.mp3").toPath(), new byte[] { 1 });
		activity.findViewById(R.id.btnPlaylist).performClick();
		shared = shadowOf(app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("audio/*", shared.getType());
		assertEquals(Uri.fromFile(download("001.mp3")), shared.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void backSavesThePositionAndOnlyTheSameSuraOffersToResume() {
		MainActivity main = launch();
		MediaPlayerActivity activity = open(main, 2);
		play(10_000);
		int saved = player(activity).getCurrentPosition();
		activity.findViewById(R.id.backbutton).performClick();
		activity = open(main, 2);
		assertNull(player(activity));
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("متابعة قراءة الملف", shadowOf(offer).getTitle().toString());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(saved, player(activity).getCurrentPosition(), 100);

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		activity = open(main, 3);
		assertTrue(player(activity).isPlaying());
	}

	@Test
	public void slidingMenuDownloadsTheCurrentAChosenAndSeveralInTurn() throws Exception {
		MainActivity main = launch();
		MediaPlayerActivity activity = open(main, 0);
		activity.findViewById(R.id.menubtn).performClick();
		assertEquals(6, SlidingMenuFragment.sectionListView.getExpandableListAdapter().getChildrenCount(0)
				+ SlidingMenuFragment.sectionListView.getExpandableListAdapter().getChildrenCount(1));
		activity.findViewById(R.id.menubtn).performClick();

		menuItem(activity, 101);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertArrayEquals(recitation.RecitationServer.silence(), Files.readAllBytes(download("001.mp3").toPath()));

		menuItem(activity, 103);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
		answer(DialogInterface.BUTTON_POSITIVE);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(download("005.mp3").exists());

		menuItem(activity, 102);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(9);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(7);
		answer(DialogInterface.BUTTON_POSITIVE);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(download("010.mp3").exists() && download("008.mp3").exists());
		assertTrue(activity.getSharedPreferences("DownloadedSuras", 0).getBoolean("sura_7", false));

		// A connection that drops midway, or none at all: no file, and nothing marked downloaded.
		server.stop(0);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", feedPort()), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 1000);
			exchange.getResponseBody().write(new byte[10]);
			exchange.close();
		});
		server.start();
		menuItem(activity, 103);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		answer(DialogInterface.BUTTON_POSITIVE);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(download("003.mp3").exists());
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		menuItem(activity, 103);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
		answer(DialogInterface.BUTTON_POSITIVE);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(activity.getSharedPreferences("DownloadedSuras", 0).getBoolean("sura_2", false)
				|| activity.getSharedPreferences("DownloadedSuras", 0).getBoolean("sura_5", false));

		activity.findViewById(R.id.backbutton).performClick();
		main.findViewById(R.id.downList).performClick();
		assertArrayEquals(new int[] { 0, 4, 9, 7 }, DownloadedDataSource.downldTrackID);
		assertEquals("4|الأنفال|مدنية|75", row((ListView) main.findViewById(R.id.list), 3));
	}

	/** The device's media store: keeps the audio rows inserted and opens their files. */
	public static class MediaStoreProvider extends ContentProvider {
		final List<ContentValues> rows = new ArrayList<>();

		public boolean onCreate() {
			return true;
		}

		public Uri insert(Uri uri, ContentValues values) {
			rows.add(values);
			return ContentUris.withAppendedId(uri, rows.size());
		}

		public String getType(Uri uri) {
			return rows.get((int) ContentUris.parseId(uri) - 1).getAsString(MediaStore.MediaColumns.MIME_TYPE);
		}

		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			return ParcelFileDescriptor.open(new File(rows.get((int) ContentUris.parseId(uri) - 1)
					.getAsString(MediaStore.MediaColumns.DATA)), ParcelFileDescriptor.MODE_READ_ONLY);
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}
	}

	/** The media store row that a default tone setting points at. */
	static ContentValues tone(MediaStoreProvider store, String setting) {
		Uri tone = Uri.parse(Settings.System.getString(app().getContentResolver(), setting));
		return store.rows.get((int) ContentUris.parseId(tone) - 1);
	}

	@Test
	public void tonesNeedADownloadThenBecomeTheDefaults() throws Exception {
		MediaStoreProvider store = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		MediaPlayerActivity activity = open(launch(), 0);
		menuItem(activity, 201);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("لكي تستطيع وضع نغمة"));

		menuItem(activity, 101);
		answer(DialogInterface.BUTTON_POSITIVE);
		menuItem(activity, 201);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(download("001.mp3").getAbsolutePath(), tone(store, Settings.System.RINGTONE).getAsString(MediaStore.MediaColumns.DATA));
		assertEquals("الفاتحةR", tone(store, Settings.System.RINGTONE).getAsString(MediaStore.MediaColumns.TITLE));
		menuItem(activity, 202);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("الفاتحةM", tone(store, Settings.System.ALARM_ALERT).getAsString(MediaStore.MediaColumns.TITLE));
		menuItem(activity, 203);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("الفاتحةN", tone(store, Settings.System.NOTIFICATION_SOUND).getAsString(MediaStore.MediaColumns.TITLE));
	}

	@Test
	public void aRingingCallPausesAndIdleResumes() {
		MediaPlayerActivity activity = open(launch(), 0);
		TelephonyManager telephony = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(player(activity).isPlaying());
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(player(activity).isPlaying());
	}
}
