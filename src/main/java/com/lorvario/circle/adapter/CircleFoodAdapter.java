/*
 * A BaseAdapter that owns a ResultList of vouchers: setList swaps the list and refreshes, addList
 * appends, and getEntry guards lookups so that a null list counts as empty.
 */
package com.lorvario.circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.circle.entity.FindFoodEntry;
import com.lorvario.http.model2.ResultList;

/**
 * Vouchers ("food") of a circle: amount, description and expiry time of each.
 */
public class CircleFoodAdapter extends BaseAdapter {

	private final Context context;
	private ResultList<FindFoodEntry> list;

	public CircleFoodAdapter(Context context) {
		this.context = context;
	}

	/** Replaces the whole list. */
	public void setList(ResultList<FindFoodEntry> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/** Appends a further page. */
	public void addList(ResultList<FindFoodEntry> more) {
		// Creates the list on the first page. Unlike setList it does not call
		// notifyDataSetChanged, so the caller must refresh the view.
		if (list == null) {
			list = new ResultList<FindFoodEntry>();
		}
		list.addAll(more);
	}

	public ResultList<FindFoodEntry> getList() {
		return list;
	}

	public FindFoodEntry getEntry(int position) {
		// Returns null when there is no list or the position is past the end; e.g. position 3 of a
		// 3-item list gives null.
		return list == null || position >= list.size() ? null : list.get(position);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift whenever the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.circle_food_item, null);
		}
		// getCount bounds the positions the list asks for, so entry is non-null here; the amount
		// is shown with the yuan suffix.
		FindFoodEntry entry = getEntry(position);
		((TextView) convertView.findViewById(R.id.tvMoney)).setText(entry.money + "元");
		((TextView) convertView.findViewById(R.id.tvBody)).setText(entry.body);
		((TextView) convertView.findViewById(R.id.tvExpTime)).setText(entry.expTime);
		return convertView;
	}
}
