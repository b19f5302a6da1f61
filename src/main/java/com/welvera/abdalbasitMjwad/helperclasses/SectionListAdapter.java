package com.welvera.abdalbasitMjwad.helperclasses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvera.abdalbasitMjwad.R;

import java.util.List;

/**
 * Shows the sections as groups and their items as children. A child's id is the item's id, which
 * the child click listener receives.
 */
public class SectionListAdapter extends BaseExpandableListAdapter {

	private final Context context;
	private final List<Section> sections;

	public SectionListAdapter(Context context, List<Section> sections) {
		this.context = context;
		this.sections = sections;
	}

	@Override
	public int getGroupCount() {
		return sections.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return sections.get(groupPosition).items.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return sections.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return sections.get(groupPosition).items.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return sections.get(groupPosition).items.get(childPosition).id;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.slidingmenu_sectionview, parent, false);
		((TextView) convertView.findViewById(R.id.slidingmenu_section_title)).setText(sections.get(groupPosition).title);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.slidingmenu_sectionitem, parent, false);
		Section.Item item = sections.get(groupPosition).items.get(childPosition);
		((TextView) convertView.findViewById(R.id.slidingmenu_item_title)).setText(item.title);
		// The icon is given as a reference, "@drawable/name"; getIdentifier takes "drawable/name".
		((ImageView) convertView.findViewById(R.id.slidingmenu_item_icon)).setImageResource(
				context.getResources().getIdentifier(item.icon.substring(1), null, context.getPackageName()));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
