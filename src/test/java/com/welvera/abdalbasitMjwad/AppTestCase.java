package com.welvera.abdalbasitMjwad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import recitation.RecitationServer;
import com.welvera.abdalbasitMjwad.helperclasses.MediaPlayerHolderValues;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device the app runs on: the recitation server stand-in on this machine, AsyncTasks run in
 * turn, and MediaPlayer plays any URL and any file that exists, each 60 s long. The app is
 * started from its launcher intent, and each activity it starts is started in turn.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	static final int DURATION = 60_000;
	HttpServer server;
	/** The activity started last, to take it on through its lifecycle. */
	static ActivityController<? extends Activity> lastStarted;

	@Before
	public void startDevice() throws Exception {
		server = RecitationServer.start(feedPort(), RecitationServer.suras());
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> {
			String path = ReflectionHelpers.getField(source, "dataSource");
			return path.startsWith("http") || new File(path).exists() ? new ShadowMediaPlayer.MediaInfo(DURATION, 0) : null;
		});
		// The app keeps its state in statics, which outlive one test.
		Splash.isFromUpdate = false;
		MediaPlayerHolderValues.needresumeing = false;
		MediaPlayerHolderValues.trackID = "";
	}

	@After
	public void stopServer() {
		if (server != null)
			server.stop(0);
	}

	/** Serves these suras, each {name, type, ayat count}, in place of the 114. */
	void serve(String[][] suras) throws Exception {
		server.stop(0);
		server = RecitationServer.start(feedPort(), suras);
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static int feedPort() {
		return Uri.parse(app().getString(R.string.tracks_url)).getPort();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the app from its launcher and returns the main screen that Splash opens. */
	static MainActivity launch() {
		start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
		return (MainActivity) startNext();
	}

	/** Starts the activity that the app asked for last. */
	static Activity startNext() {
		return start(shadowOf(app()).getNextStartedActivity());
	}

	@SuppressWarnings("unchecked")
	static Activity start(Intent intent) {
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			lastStarted = Robolectric.buildActivity(type, intent).setup();
			idle();
			return lastStarted.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Types text into a filter box and waits for the list's filter to publish its rows. */
	static void type(Activity activity, int filterId, String text, int listId, int rows) throws InterruptedException {
		((EditText) activity.findViewById(filterId)).setText(text);
		ListView list = activity.findViewById(listId);
		for (int wait = 0; wait < 500 && list.getAdapter().getCount() != rows; wait++) {
			Thread.sleep(10);
			idle();
		}
		assertEquals(rows, list.getAdapter().getCount());
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The rows a list shows, each "number|name|type|ayat" (type and ayat where the row has them). */
	static String row(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		StringBuilder text = new StringBuilder();
		for (int id : new int[] { R.id.itemindex, R.id.itemindex2, R.id.headline, R.id.headline2, R.id.suratype, R.id.ayatotal }) {
			TextView view = row.findViewById(id);
			if (view != null)
				text.append(text.length() == 0 ? "" : "|").append(view.getText());
		}
		return text.toString();
	}
}
