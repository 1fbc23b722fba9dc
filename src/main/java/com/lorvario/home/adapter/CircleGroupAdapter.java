/*
 * Renders the circle list of the home circle tab from the items held by BaseImageListAdapter. The
 * owner drives it: refresh re-sorts and redraws, and updateRoles patches roles in place. Setting
 * latitude and longitude turns the distance text on at the next redraw. Unread counts are read
 * from ChatNotifyUtil for each row as it is drawn.
 */
package com.lorvario.home.adapter;

import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.circle.entity.CircleBasicInfo;
import com.lorvario.circle.util.ChatNotifyUtil;
import com.lorvario.circle.util.LocationHelper;
import com.lorvario.home.HomeActivity;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.http.model2.ResultList;
import com.lorvario.util.TimeUtil;
import com.lorvario.util.ViewUtil;

import java.util.Collections;

/**
 * The user's circles on the home circle tab: logo, name, the last message with its time, the
 * unread count and, once a location fix is known, the distance to the circle.
 */
public class CircleGroupAdapter extends BaseImageListAdapter<CircleBasicInfo> {
	final HomeActivity activity;
	/**
	 * Used both to pick this user's roles out of a push and to look up each circle's unread count.
	 */
	private final long userId;
	/** The user's last fix; -1 while unknown. */
	public double latitude = -1, longitude = -1;

	public CircleGroupAdapter(HomeActivity activity, long userId) {
		super(R.drawable.ic_head_default_photo);
		this.activity = activity;
		this.userId = userId;
	}

	/** Sorts the circles newest first and redraws them. */
	@SuppressWarnings("unchecked")
	public void refresh() {
		if (items != null) {
			// Sorts the item list in place, so positions change for every later getItemAt.
			Collections.sort(items, new TimeComparator(this));
		}
		notifyDataSetChanged();
	}

	/** Takes the roles of this user from a role list push. */
	public void updateRoles(ResultList<CircleBasicInfo> roles) {
		if (items == null || roles == null) {
			return;
		}
		// Roles of other users are skipped, and if two roles match one circle, the later one wins.
		// Circles with no circleNum are never matched.
		for (CircleBasicInfo role : roles) {
			if (role.userId != userId) {
				continue;
			}
			for (CircleBasicInfo item : items) {
				if (item.circleNum != null && item.circleNum.equals(role.circleNum)) {
					item.role = role.role;
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = ViewUtil.inflate(activity, R.layout.home_circle_group_item);
		}
		CircleBasicInfo item = getItemAt(position);
		loadImage(item.circleLogo, (ImageView) convertView.findViewById(R.id.ivCircleLogo));
		((TextView) convertView.findViewById(R.id.tvCircleName)).setText(item.circleName);
		((TextView) convertView.findViewById(R.id.tvCircleSay)).setText(TextUtils.isEmpty(item.say) ? ""
				: TextUtils.isEmpty(item.lastName) ? item.say : item.lastName + ": " + item.say);
		// Falls back to createTime when no message has come yet; if both are empty, the time text
		// is blank.
		String time = TextUtils.isEmpty(item.recentTime) ? item.createTime : item.recentTime;
		((TextView) convertView.findViewById(R.id.tvCircleTime)).setText(TextUtils.isEmpty(time) ? ""
				: TimeUtil.formatTime(time));
		int unread = ChatNotifyUtil.getUnreadCount(activity, item.circleNum, userId);
		TextView unreadView = (TextView) convertView.findViewById(R.id.tvCircleUnread);
		unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
		// Counts above 99 are capped, e.g. 150 shows "99+". A count of 0 still sets the text, but
		// the view is gone.
		unreadView.setText(unread > 99 ? "99+" : String.valueOf(unread));
		TextView distanceView = (TextView) convertView.findViewById(R.id.tvCircleDistance);
		distanceView.setText(distance(item));
		return convertView;
	}

	private String distance(CircleBasicInfo item) {
		// Returns blank unless both the user's own fix and the circle's coordinates are known.
		if (latitude == -1 || longitude == -1 || TextUtils.isEmpty(item.latitude)
				|| TextUtils.isEmpty(item.longitude)) {
			return "";
		}
		try {
			float[] result = new float[1];
			// distanceBetween writes the distance in meters into result[0]. A coordinate that is
			// not a number lands in the catch and leaves the text blank.
			Location.distanceBetween(latitude, longitude, Double.parseDouble(item.latitude),
					Double.parseDouble(item.longitude), result);
			return LocationHelper.formatDistance(result[0]);
		} catch (NumberFormatException e) {
			return "";
		}
	}
}
