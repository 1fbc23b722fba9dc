/*
 * Builds a row of circle tags: the constructor decides once which tag types apply and stores them
 * in order, and getView renders each type by its position with its own icon and text. Type 0
 * (member count) always comes first, then location (1), an active party (2) and a running game (3,
 * or 4 for gameType 3). Inputs are read only in the constructor, so a changed party or game needs
 * a new adapter.
 */
package com.lorvario.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.circle.entity.CircleGameItem;
import com.lorvario.circle.entity.PartyEntity;
import com.lorvario.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class CircleTagAdapter extends BaseAdapter {

	/**
	 * Tag types in display order, and its size is the item count. For a non-empty location, no
	 * party and an unfinished gameType 3 game it holds [0, 1, 4], which gives three tags.
	 */
	private final List<Integer> tags = new ArrayList<Integer>();
	private Context context;
	private int memberCount;
	private String location;

	@Override
	public Object getItem(int position) {
		return getTagType(position);
	}

	public CircleTagAdapter(Context context, int memberCount, String location,
			PartyEntity party, CircleGameItem circleGame) {
		this.context = context;
		this.memberCount = memberCount;
		this.location = location;
		tags.add(0);

		// 圈子地址是否展示
		if (!TextUtils.isEmpty(location)) {
			tags.add(1);
		}

		// 聚会是否展示
		if (party != null && (party.isEnd == 0 && party.isDel == 0)) {
			tags.add(2);
		}

		// Finished games (isDone 1) get no tag; gameType 3 shows the treasure-box tag (4), any other
		// type the plain game tag (3).
		if (circleGame != null && circleGame.isDone != 1) {
			if (circleGame.gameType == 3) {
				tags.add(4);
			} else {
				tags.add(3);
			}
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public Integer getTagType(int position) {
 
		return tags.get(position);
	}

	@Override
	public int getCount() {
 
		return tags.size();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A fresh view is inflated for every position. Because of this, the hidden icon,
		// background and text colour set for tags 2 to 4 never carry over to another tag.
		view = ViewUtil.inflate(context, R.layout.circle_tag_item);

		LinearLayout linearLayout = (LinearLayout) view
				.findViewById(R.id.llBg);
		ImageView iconImageView = (ImageView) view.findViewById(R.id.ivIc);
		TextView tagView = (TextView) view.findViewById(R.id.tvTag);

		if (getTagType(position) == 0) {
			iconImageView.setImageResource(R.drawable.ic_circle_tag_member);
			tagView.setText(String.valueOf(memberCount));
		} else if (getTagType(position) == 1) {
			iconImageView.setImageResource(R.drawable.ic_circle_location_logo);
			tagView.setText(location);
		}

		else if (getTagType(position) == 2) {
			iconImageView.setVisibility(View.GONE);
			tagView.setText("聚会中");
		} else if (getTagType(position) == 3) {
			iconImageView.setVisibility(View.GONE);
			tagView.setText("比赛中");
		} else if (getTagType(position) == 4) {
			linearLayout.setBackgroundResource(R.drawable.xml_circle_tag_box_bg);
			iconImageView.setVisibility(View.GONE);
			tagView.setText("抢宝箱");
			tagView.setTextColor(context.getResources().getColor(R.color.cf88335));
		}

		return view;
	}
}
