package com.welvera.abdalbasitMjwad.helperclasses;

import java.util.ArrayList;
import java.util.List;

/**
 * One titled group of the sliding menu; each item has an id, a title and an icon given as
 * "@drawable/name".
 */
public class Section {

	final String title;
	final List<Item> items = new ArrayList<Item>();

	public Section(String title) {
		this.title = title;
	}

	public void addSectionItem(int id, String title, String icon) {
		items.add(new Item(id, title, icon));
	}

	static class Item {
		final int id;
		final String title;
		final String icon;

		Item(int id, String title, String icon) {
			this.id = id;
			this.title = title;
			this.icon = icon;
		}
	}
}
