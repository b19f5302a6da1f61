package com.welvera.abdalbasitMjwad;

import android.widget.ListView;

import org.junit.Test;

/**
 * The README's start: the app launched against the recitation server stand-in, printing what
 * its main screen lists. Run: mvn -q test -Dtest=StartApp
 */
public class StartApp extends AppTestCase {

	@Test
	public void start() {
		ListView list = launch().findViewById(R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			System.out.println(row(list, i));
		}
	}
}
