package com.welvera.abdalbasitMjwad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.welvera.abdalbasitMjwad.db.FaivorteDataSource;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTestCase {

	@Test
	public void startListsTheSurasOfTheFeed() {
		ListView list = launch().findViewById(R.id.list);
		assertEquals(114, list.getAdapter().getCount());
		assertEquals("1|الفاتحة|مكية|7", row(list, 0));
		assertEquals("2|البقرة|مدنية|286", row(list, 1));
		assertEquals("114|الناس|مكية|6", row(list, 113));
	}

	@Test
	public void firstStartWithTheServerDownShowsAMessageAndAnEmptyList() {
		server.stop(0);
		MainActivity main = launch();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("تعذر تحميل قائمة الملفات"));
		assertEquals(0, ((ListView) main.findViewById(R.id.list)).getAdapter().getCount());
		assertEquals(View.VISIBLE, main.findViewById(android.R.id.empty).getVisibility());
		assertEquals(main.getString(R.string.emptynamenote), text(main, android.R.id.empty));
	}

	@Test
	public void typingFiltersByCaseInsensitiveSubstring() throws Exception {
		serve(new String[][] { { "Al-Fatiha", "مكية", "7" }, { "Yasin", "مكية", "83" }, { "Kahf al", "مكية", "110" } });
		MainActivity main = launch();
		ListView list = main.findViewById(R.id.list);
		type(main, R.id.filter, "AL", R.id.list, 2);
		assertEquals("1|Al-Fatiha|مكية|7", row(list, 0));
		assertEquals("2|Kahf al|مكية|110", row(list, 1));
		type(main, R.id.filter, "ALX", R.id.list, 0);
		assertEquals(main.getString(R.string.emptynamenote3), text(main, android.R.id.empty));
		type(main, R.id.filter, "", R.id.list, 3);
	}

	@Test
	public void favouritesAndDownloadsViewsStartEmptyAndAllListsEverySura() {
		MainActivity main = launch();
		ListView list = main.findViewById(R.id.list);
		main.findViewById(R.id.staredlist).performClick();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(main.getString(R.string.emptynamenote2), text(main, android.R.id.empty));
		main.findViewById(R.id.downList).performClick();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(main.getString(R.string.emptynamenote2), text(main, android.R.id.empty));
		main.findViewById(R.id.allist).performClick();
		assertEquals(114, list.getAdapter().getCount());
	}

	@Test
	public void aNewStartKeepsTheStoredListAndRefreshFetchesTheChangedOne() throws Exception {
		launch();
		String[][] changed = recitation.RecitationServer.suras();
		changed[0][0] = "فاتحة الكتاب";
		serve(changed);
		MainActivity main = launch();
		assertEquals("1|الفاتحة|مكية|7", row((ListView) main.findViewById(R.id.list), 0));

		main.findViewById(R.id.refList).performClick();
		assertTrue(Splash.isFromUpdate);
		assertTrue(main.isFinishing());
		startNext();
		main = (MainActivity) startNext();
		assertFalse(Splash.isFromUpdate);
		assertEquals("1|فاتحة الكتاب|مكية|7", row((ListView) main.findViewById(R.id.list), 0));
	}

	@Test
	public void optionsMenuRefreshesOpensTheStoreAndConfirmsExit() {
		MainActivity main = launch();
		assertTrue(shadowOf(main).clickMenuItem(R.id.aboutus));
		Intent store = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/developer"));

		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(main.isFinishing());
		shadowOf(main).clickMenuItem(R.id.exit);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("تأكيد الخروج", shadowOf(confirm).getTitle().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(main.isFinishing());

		main = launch();
		shadowOf(main).clickMenuItem(R.id.refresh);
		assertTrue(Splash.isFromUpdate);
		assertEquals(Splash.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tappingAFilteredRowOpensThePlayerOnThatSura() throws Exception {
		MainActivity main = launch();
		type(main, R.id.filter, "الكهف", R.id.list, 1);
		MediaPlayerActivity player = PlayerTest.open(main, 0);
		assertEquals("الكهف", text(player, R.id.songnam));
		assertTrue(MediaPlayerActivity.currentTrack_URL[MediaPlayerActivity.currentTrack].endsWith("/018.mp3"));
	}

	@Test
	public void favouritesDialogOpensThePlayerOnThePickedFavourite() {
		MainActivity main = launch();
		FaivorteDataSource favourites = new FaivorteDataSource(main);
		favourites.open();
		favourites.insertFaviroteTrack("البقرة", "http://127.0.0.1/002.mp3", 1, 1);
		favourites.insertFaviroteTrack("الكهف", "http://127.0.0.1/018.mp3", 17, 1);
		favourites.getAllFavorites(1);
		favourites.close();
		main.trigerFaviroteMenu();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, dialog.getListView().getCount());
		shadowOf(dialog).clickOnItem(1);
		idle();
		MediaPlayerActivity player = (MediaPlayerActivity) startNext();
		assertEquals("الكهف", text(player, R.id.songnam));
	}

	@Test
	public void everyButtonOfARowOfFourShowsWhollyOnANarrowScreen() {
		MainActivity main = launch();
		showsWholly(main, R.id.refList, R.id.downList, R.id.staredlist, R.id.allist);
		showsWholly(PlayerTest.open(main, 0), R.id.backbutton, R.id.btnPlaylist, R.id.btnfaivorte, R.id.menubtn,
				R.id.btnRepeat, R.id.btnBackward, R.id.btnForward, R.id.btnShuffle);
	}

	/** Each button lies within the screen width and is wide enough for its image. */
	static void showsWholly(Activity activity, int... ids) {
		int screen = activity.getWindow().getDecorView().getWidth();
		for (int id : ids) {
			ImageButton button = activity.findViewById(id);
			int[] at = new int[2];
			button.getLocationOnScreen(at);
			String name = activity.getResources().getResourceEntryName(id);
			assertTrue(name, at[0] >= 0 && at[0] + button.getWidth() <= screen);
			assertTrue(name, button.getWidth() >= button.getDrawable().getIntrinsicWidth() + button.getPaddingLeft() + button.getPaddingRight());
		}
	}
}
