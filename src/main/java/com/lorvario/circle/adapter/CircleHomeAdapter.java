/*
 * Keeps at most one row per item type on a circle home page. updateItem replaces the row with the
 * same type or appends a new one, so rows keep the order in which their types first arrived.
 * getView picks the title and newest content by type: 0 chat, 1 info, 2 party, anything else game.
 * The chat title uses chatName when it is set, and setRole and setChatName refresh all rows.
 */
package com.lorvario.circle.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.circle.CircleHomeActivity;
import com.lorvario.circle.entity.CircleListItem;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.http.model2.ResultList;

/**
 * The rows of a circle's home page: its chat room, info, party and game, each with its newest
 * content. A row replaces the earlier row of its type.
 */
public class CircleHomeAdapter extends BaseImageListAdapter<CircleListItem> {
	private final CircleHomeActivity activity;
	private int role;
	private String chatName;

	public CircleHomeAdapter(CircleHomeActivity activity, int role, String chatName, String circleNum, long userId) {
		this.activity = activity;
		this.role = role;
		this.chatName = chatName;
		// items starts as an empty list so that updateItem can run before any data arrives.
		items = new ResultList<CircleListItem>();
	}

	public void updateItem(CircleListItem item) {
		for (int i = 0; i < items.size(); i++) {
			// Matches on type only; e.g. a second type-1 item replaces the existing info row in
			// place instead of adding a row.
			if (items.get(i).type == item.type) {
				items.set(i, item);
				notifyDataSetChanged();
				return;
			}
		}
		items.add(item);
		notifyDataSetChanged();
	}

	public void setRole(int role) {
		this.role = role;
		notifyDataSetChanged();
	}

	public void setChatName(String chatName) {
		this.chatName = chatName;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.circle_home_item, null);
		}
		CircleListItem item = getItemAt(position);
		String title;
		String content = null;
		switch (item.type) {
		case 0:
			title = TextUtils.isEmpty(chatName) ? activity.getString(R.string.circleHomeChat) : chatName;
			if (item.chatGroup != null) {
				// With no sender name only the say is shown, otherwise "name: say"; e.g. name A
				// and say hi give "A: hi".
				content = item.chatGroup.name == null ? item.chatGroup.say : item.chatGroup.name + ": " + item.chatGroup.say;
			}
			break;
		case 1:
			title = activity.getString(R.string.circleHomeInfo);
			if (item.infoRecords != null && item.infoRecords.size() > 0) {
				// Only the first info record is shown.
				content = item.infoRecords.get(0).title;
			}
			break;
		case 2:
			title = activity.getString(R.string.circleHomeParty);
			if (item.partyInfo != null) {
				content = item.partyInfo.title;
			}
			break;
		// Any type other than 0, 1 or 2 is shown as a game row.
		default:
			title = activity.getString(R.string.circleHomeGame);
			if (item.gameInfo != null) {
				content = item.gameInfo.gameName;
			}
			break;
		}
		((TextView) convertView.findViewById(R.id.tvTitle)).setText(title);
		((TextView) convertView.findViewById(R.id.tvContent)).setText(TextUtils.isEmpty(content) ? activity.getString(R.string.circleHomeEmpty) : content);
		((TextView) convertView.findViewById(R.id.tvTime)).setText(item.time == null ? "" : item.time);
		return convertView;
	}
}
