/*
 * Supplies one or two tag views for a circle. Type 0 always comes first and shows the numeric
 * value, and type 1 follows only when the text is non-empty. Each getView inflates a fresh view
 * without reusing convertView.
 */
package com.lorvario.circle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class CircleTagAdapter extends BaseAdapter {
	private Context context;
	private int value;
	private String text;
	/**
	 * Row types in display order; its size is the count, so the count is 1 or 2.
	 */
	private final List<Integer> tags = new ArrayList<Integer>();

	public CircleTagAdapter(Context context, int value, String text) {
		this.context = context;
		this.value = value;
		this.text = text;
		tags.add(0);
		if (!TextUtils.isEmpty(text)) {
			tags.add(1);
		}
	}

	@Override
	public int getCount() {

		return tags.size();
	}

	public Integer getItemType(int position) {
		return tags.get(position);
	}

	@Override
	public Object getItem(int position) {

		return getItemType(position);
	}

	@Override
	public long getItemId(int position) {

		// Every id is 0, so rows are not told apart by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = ViewUtil.inflate(context, R.layout.circle_tag_item);
		LinearLayout llBg = (LinearLayout) view.findViewById(R.id.llBg);
		ImageView ivIc = (ImageView) view.findViewById(R.id.ivIc);
		TextView tvTag = (TextView) view.findViewById(R.id.tvTag);
		if (getItemType(position).intValue() == 0) {
			tvTag.setText(String.valueOf(value));
		} else if (getItemType(position).intValue() == 1) {
			// The text tag swaps the background, hides the icon and uses its own colour; the value
			// tag keeps the layout's defaults.
			llBg.setBackgroundResource(R.drawable.xml_circle_tag_box_bg);
			ivIc.setVisibility(View.GONE);
			tvTag.setText(text);
			tvTag.setTextColor(context.getResources().getColor(R.color.cf88335));
		}

		return view;
	}
}
