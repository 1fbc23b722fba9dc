/*
 * Lists AMap PoiItem search results with a name, a snippet and a distance per row. The caller sets
 * the public items list directly, and a null list reads as empty.
 */
package com.lorvario.circle.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.lorvario.R;
import com.lorvario.ui.TJRBaseActionBarActivity;

import java.util.ArrayList;

public class PoiSearchAdapter extends BaseAdapter {

	private TJRBaseActionBarActivity activity;
	public ArrayList<PoiItem> items;

	public PoiSearchAdapter(TJRBaseActionBarActivity gameSurroundingActivity) {
		activity = gameSurroundingActivity;

	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null when no list is set; a position past the list's size still throws from
		// ArrayList.get.
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change whenever the list does.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PoiViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.location_item, null);
			holder = new PoiViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (PoiViewHolder) convertView.getTag();
		}

		PoiItem item = (PoiItem) getItem(position);
		if (item != null) {
			holder.bind(item, position);
		}

		return convertView;
	}

	class PoiViewHolder {
		private TextView name;
		private TextView address;
		private TextView distance;

		public PoiViewHolder(View root) {
			name = (TextView) root.findViewById(R.id.poisearch_name);
			address = (TextView) root.findViewById(R.id.poisearch_address);
			distance = (TextView) root.findViewById(R.id.poisearch_distance);
		}

		public void bind(PoiItem item, int position) {
			if (item != null) {
				// The first result gets a fixed prefix marking it as the current place, placed
				// before its toString text.
				if (position == 0) {
					name.setText("[当前]" + item.toString());
				} else {
					name.setText(item.toString());
				}
				address.setText(item.getSnippet());
				int d = item.getDistance();
				// Negative distances are clamped; for example, -1 shows as 0 with the meter
				// suffix.
				if (d < 0) {
					d = 0;
				}
				distance.setText(d + "米");
			}
		}
	}
}
