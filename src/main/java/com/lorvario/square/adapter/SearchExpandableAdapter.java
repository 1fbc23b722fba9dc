/*
 * Shows search results grouped by SearchType as an expandable list, where each group holds an
 * array of child names shown as text rows. addGroup keeps at most one group per SearchType value,
 * re-sorts the groups by that value through SearchGroupComparator, and notifies the list after
 * each change. Group and child rows are plain TextViews built in code and reused when recycled.
 * Every group is expanded as soon as it is drawn.
 */
package com.lorvario.square.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.square.util.SearchType;
import com.lorvario.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SearchExpandableAdapter extends BaseExpandableListAdapter {

	private Context context;

	/**
	 * Kept sorted in ascending SearchType value; every position argument below is an index into
	 * this list.
	 */
	private List<SearchGroup> groups = new ArrayList<SearchGroup>();

	private Comparator<SearchGroup> groupComparator = new SearchGroupComparator(
			this);

	class SearchGroup {
		private SearchType searchType;
		private String[] items;

		public SearchGroup(SearchType searchType, String[] items) {
			this.searchType = searchType;
			this.items = items;
		}

		public SearchType getSearchType() {
			return searchType;
		}

		public String[] getItems() {
			return items;
		}
	}

	public SearchExpandableAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Matches on getValue(), removes only the first match, and notifies the list only when a group
	 * was removed.
	 */
	public void removeGroup(SearchType searchType) {
		for (int i = 0; i < groups.size(); i++) {
			if (groups.get(i).getSearchType().getValue() == searchType
					.getValue()) {
				groups.remove(i);
				this.notifyDataSetChanged();
				break;
			}
		}
	}

	public void addGroup(SearchType searchType, String[] items) {
		// Null or empty input, or a type with an empty label, is ignored. Any group with the same
		// value is dropped first, so a second value-2 group replaces the first. Sorting then puts
		// groups 1 and 3 plus a new 2 in the order 1, 2, 3.
		if (searchType == null || items == null || searchType.getType().length() <= 0
				|| items.length <= 0)
			return;

		// 避免有两组相同的组
		removeGroup(searchType);

		groups.add(new SearchGroup(searchType, items));
		Collections.sort(groups, groupComparator);
		this.notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildName(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are just positions, which shift after a sort or a removal; hasStableIds returns
		// false to match.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getItems().length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getGroupSearchType(groupPosition);
	}

	public SearchType getGroupSearchType(int groupPosition) {
		return groups.get(groupPosition).getSearchType();
	}

	public String getChildName(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getItems()[childPosition];
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Styling runs only when a new TextView is created; a recycled view keeps its styling and
		// only gets new text.
		if (convertView == null) {
			convertView = new TextView(context);
			convertView
					.setBackgroundResource(R.drawable.xml_square_topic_group_view_bg);
			((TextView) convertView).setTextColor(context.getResources()
					.getColor(R.color.c808080));
			convertView.setPadding(toPixels(8), toPixels(5), toPixels(8),
					toPixels(5));
		}

		// After the label is set from the group's type, the parent is cast to ExpandableListView
		// and the group is expanded on every draw, so groups stay open. The parent must therefore
		// be an ExpandableListView.
		SearchType type = getGroupSearchType(groupPosition);
		((TextView) convertView).setText(type.getType());
		((ExpandableListView) parent).expandGroup(groupPosition);
		return convertView;
	}

	/**
	 * Converts dp values to pixels for the paddings through AppUtils.dpToPx.
	 */
	private int toPixels(int dips) {
		return AppUtils.dpToPx(this.context.getResources(), dips);
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// Child rows get a white background, colored 16sp text and padding once; on reuse only the
		// text changes.
		if (convertView == null) {
			convertView = new TextView(context);
			convertView.setBackgroundResource(android.R.color.white);
			((TextView) convertView).setTextColor(this.context.getResources()
					.getColor(R.color.c58c0eb));
			((TextView) convertView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			convertView.setPadding(toPixels(10), toPixels(8), toPixels(10),
					toPixels(8));
		}
		((TextView) convertView).setText(getChildName(groupPosition,
				childPosition));
		return convertView;
	}

}
