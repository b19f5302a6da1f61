/*
 * Builds a side menu of two sections, download and tones, each with three numbered items and an
 * icon reference, and shows them in an ExpandableListView. Every group is expanded when the view
 * is made, and group clicks are consumed so the groups stay open. The list is published through a
 * static field that onDestroy clears.
 */
package com.welvera.abdalbasitMjwad;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.welvera.abdalbasitMjwad.helperclasses.Section;
import com.welvera.abdalbasitMjwad.helperclasses.SectionListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenuFragment extends Fragment {

	/**
	 * Static so other classes can reach the list; it points to the view from the latest
	 * onCreateView, till that fragment is destroyed.
	 */
	public static ExpandableListView sectionListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		List<Section> sectionList = createMenu();
		
		View layout = inflater.inflate(R.layout.slidingmenu_fragment, container, false);

		sectionListView = (ExpandableListView) layout.findViewById(R.id.slidingmenu_view);

		// Null hides the expand and collapse arrow for groups.
		sectionListView.setGroupIndicator(null);
		SectionListAdapter sectionListAdapter = new SectionListAdapter(getActivity(), sectionList);

		sectionListView.setAdapter(sectionListAdapter);
		sectionListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

				return true; // This way the expander cannot be collapsed
			}
		});
		 // Expands each group once; the consumed group clicks then keep them open.
		 int count = sectionListAdapter.getGroupCount();
	        for (int position = 0; position < count; position++) {
	            sectionListView.expandGroup(position);
	        }


		return layout;
	}

	/**
	 * Section order sets group positions, download first; items keep insertion order, so id 103 is
	 * listed before 102.
	 */
	private List<Section> createMenu() {

		List<Section> sectionList = new ArrayList<Section>();

		final Section oDownloadSection = new Section("تحميل");
		
		oDownloadSection.addSectionItem(101, "تحميل الملف الحالي", "@drawable/downloadone");
		oDownloadSection.addSectionItem(103, "تحميل ملف معين", "@drawable/spdownload");
		oDownloadSection.addSectionItem(102, "تحميل متعدد", "@drawable/multidownload");

		final Section oToneSection = new Section("نغمات");
		oToneSection.addSectionItem(201, "وضع نغمة رنين", "@drawable/ringicon");
		oToneSection.addSectionItem(202, "وضع نغمة منبه", "@drawable/alarmicon");
		oToneSection.addSectionItem(203, "وضع نغمة تنبيه", "@drawable/notficon");

		sectionList.add(oDownloadSection);
		sectionList.add(oToneSection);

		return sectionList;
	}

	/**
	 * Fragments need a public no-argument constructor so the framework can recreate them.
	 */
	public SlidingMenuFragment() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		sectionListView = null;
	}

	
}
