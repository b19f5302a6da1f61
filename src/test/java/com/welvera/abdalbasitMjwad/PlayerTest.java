package com.welvera.abdalbasitMjwad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

public class PlayerTest extends AppTestCase {

	static MediaPlayerActivity openPlayer(MainActivity main, int position) {
		ListView list = main.findViewById(R.id.list);
		list.performItemClick(list.getChildAt(position), position, position);
		idle();
		return (MediaPlayerActivity) startNext();
	}

	static MediaPlayer player(MediaPlayerActivity activity) {
		return ReflectionHelpers.getField(activity, "mMediaPlayer");
	}

	@Test
	public void streamsTheTappedSura() {
		MainActivity main = launch();
		MediaPlayerActivity activity = openPlayer(main, 1);
		assertEquals("البقرة", ((TextView) activity.findViewById(R.id.songnam)).getText().toString());
		MediaPlayer mp = player(activity);
		System.out.println("ID " + app().getResources().getIdentifier("drawable/downloadone", null, app().getPackageName()) + " " + R.drawable.downloadone);
		System.out.println("STATE " + shadowOf(mp).getState() + " " + shadowOf(mp).getDataSource());
		assertTrue(mp.isPlaying());
		System.out.println(shadowOf(mp).getDataSource());
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(nm).getNotification(1));
		activity.findViewById(R.id.backbutton).performClick();
		assertNull(shadowOf(nm).getNotification(1));
	}
}
