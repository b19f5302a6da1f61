package com.welvera.abdalbasitMjwad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.welvera.abdalbasitMjwad.db.TracksDataSource;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class DuaaFragmentTest extends AppTestCase {

	@Test
	public void listsFiltersSwitchesViewsAndPlaysCategoryTwo() throws Exception {
		String base = "http://127.0.0.1:" + feedPort() + "/";
		TracksDataSource tracks = new TracksDataSource(app());
		tracks.open();
		tracks.replaceTracks(new JSONArray("[[\"Ziyara\",\"" + base + "001.mp3\",\"مكية\",\"7\",1],"
				+ "[\"Dua Kumail\",\"" + base + "001.mp3\",\"\",\"\",2],[\"Dua Arafa\",\"" + base + "002.mp3\",\"\",\"\",2],"
				+ "[\"Ziyara\",\"" + base + "003.mp3\",\"\",\"\",2]]"));
		tracks.close();
		// Leaves the sura of the same title in category 1, with its position saved for resuming.
		PlayerTest.open(launch(), 0).findViewById(R.id.backbutton).performClick();

		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DuaaFragment()).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		idle();
		ListView list = host.findViewById(R.id.list2);
		assertEquals(3, list.getAdapter().getCount());

		type(host, R.id.filter2, "DUA A", R.id.list2, 1);
		assertEquals("1|Dua Arafa", row(list, 0));
		type(host, R.id.filter2, "DUA", R.id.list2, 2);
		type(host, R.id.filter2, "DUAX", R.id.list2, 0);
		assertEquals(host.getString(R.string.emptynamenote3), text(host, android.R.id.empty));

		host.findViewById(R.id.staredlist2).performClick();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(host.getString(R.string.emptynamenote2), text(host, android.R.id.empty));
		host.findViewById(R.id.downList2).performClick();
		assertEquals(0, list.getAdapter().getCount());
		host.findViewById(R.id.allist2).performClick();
		idle();
		assertEquals(3, list.getAdapter().getCount());

		type(host, R.id.filter2, "ziy", R.id.list2, 1);
		idle();
		list.performItemClick(list.getChildAt(0), 0, 0);
		MediaPlayerActivity player = (MediaPlayerActivity) startNext();
		assertEquals("Ziyara", text(player, R.id.songnam));
		assertTrue(PlayerTest.player(player).isPlaying());
		assertTrue(MediaPlayerActivity.currentTrack_URL[MediaPlayerActivity.currentTrack].endsWith("/003.mp3"));

		// The player's download of a chosen file lists category 2 and fetches the one picked.
		PlayerTest.menuItem(player, 103);
		assertArrayEquals(new CharSequence[] { "Dua Kumail", "Dua Arafa", "Ziyara" },
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		PlayerTest.answer(DialogInterface.BUTTON_POSITIVE);
		PlayerTest.answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(PlayerTest.download("002.mp3").exists());
	}
}
