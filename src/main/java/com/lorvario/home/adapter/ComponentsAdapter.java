/*
 * Grid adapter for the user's components, laid out three per row: the data items come first, then
 * one "add" cell, then blank filler cells up to a multiple of three. Each item's hint text and
 * "new" mark come from comparing its current placard with the placard last saved for that user in
 * shared preferences, which savePlacard writes. Component 17 also gets a badge driven by the
 * application's unread and notice counters.
 */
package com.lorvario.home.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.home.entity.MyComponents;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.ui.BadgeView;
import com.zenribex.chat.widget.holder.ViewHolder;

/**
 * 应用
 * 
 */
public class ComponentsAdapter extends BaseImageListAdapter<MyComponents> {

	private Activity activity;
	/**
	 * Whether the add cell shows its "new" mark.
	 */
	private boolean showNewBadge;
	private long userId;

	public ComponentsAdapter(Activity activity, long uid) {
		super(R.drawable.ic_compents_default_logo);
		this.activity = activity;
		this.userId = uid;
	}

	/**
	 * Redraws only when the value actually changes.
	 */
	public void setNewBadgeVisible(boolean showNewBadge) {
		if (this.showNewBadge != showNewBadge) {
			this.showNewBadge = showNewBadge;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// Adds one for the add cell, then rounds up to a multiple of three. Example: 4 items give
		// 5, padded to 6 cells with one blank; 5 items give 6 with no filler.
		int itemCount = super.getCount();
		itemCount += 1;
		if (itemCount % 3 != 0) {
			itemCount += 3 - (itemCount % 3);
		}
		return itemCount;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ComponentViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.app_interaction_item_0, null);
			holder = new ComponentViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ComponentViewHolder) convertView.getTag();
		}
		holder.bind(position);

		// Positions after the add cell are filler and get a plain white background; the add cell
		// itself (position equal to size) keeps the item background.
		if (position > getItems().size()) {
			convertView.setBackgroundResource(R.color.white);
		} else {
			convertView.setBackgroundResource(R.drawable.xml_compents_bg);
		}

		return convertView;
	}

	/**
	 * Placards live in one preference file per user, keyed by component id; returns an empty
	 * string when none is saved.
	 */
	public String getPlacard(long componentId) {
		return activity.getSharedPreferences("componentsPlacard_" + userId, Activity.MODE_PRIVATE)
				.getString(String.valueOf(componentId), "");
	}

	public void savePlacard(long componentId, String placard) {
		// commit() writes synchronously on the calling thread.
		activity.getSharedPreferences("componentsPlacard_" + userId, Activity.MODE_PRIVATE).edit()
				.putString(String.valueOf(componentId), placard).commit();
	}

	class ComponentViewHolder extends ViewHolder {

		private LinearLayout componentsLayout;
		private ImageView iconView;
		private TextView nameView;
		private TextView hintView;
		private BadgeView badge;
		private ImageView newView;

		public ComponentViewHolder(View v) {
			iconView = (ImageView) v.findViewById(R.id.ivAppIcon);
			nameView = (TextView) v.findViewById(R.id.tvAppName);
			newView = (ImageView) v.findViewById(R.id.ivAddCompentsNew);
			hintView = (TextView) v.findViewById(R.id.tvAppHint);
			componentsLayout = (LinearLayout) v.findViewById(R.id.llCompents);
		}

		@Override
		public void bind(int position) {

			// A recycled view may still carry the badge created for component 17, so it is hidden
			// before any rebind.
			if (badge != null) {
				badge.hide();
			}
			int dataCount = getItems().size();
			if (position == dataCount) {
				nameView.setVisibility(View.VISIBLE);
				iconView.setVisibility(View.VISIBLE);
				nameView.setText(activity.getString(R.string.addCompents));
				iconView.setImageResource(R.drawable.ic_add_compents);
				newView.setVisibility(showNewBadge ? View.VISIBLE : View.GONE);
				hintView.setVisibility(View.GONE);
			}

			else if (position > dataCount) {
				nameView.setVisibility(View.GONE);
				iconView.setVisibility(View.GONE);
				newView.setVisibility(View.GONE);
				hintView.setVisibility(View.GONE);
			} else {
				nameView.setVisibility(View.VISIBLE);
				iconView.setVisibility(View.VISIBLE);
				newView.setVisibility(View.GONE);
				MyComponents item = getItemAt(position);
				if (item != null) {

					// 组件 17 显示未读角标
					if (item.componentId == 17L) {
						// Created afresh on each bind of this item; the reference is kept so the
						// next bind can hide it.
						badge = new BadgeView(activity, componentsLayout);
						badge.setBadgeMargin(0, 0);
						badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);

						// The unread count takes precedence and is shown as a number; otherwise a
						// pending notice shows a badge with no text.
						if (MainApplication.unreadCount > 0) {
							badge.show();
							badge.setText(String.valueOf(MainApplication.unreadCount));
						} else if (MainApplication.newNoticeCount > 0) {
							badge.show();
							badge.setText(null);
						} else {
							badge.hide();
						}
					}

					nameView.setText(item.componentName);

					loadImage(item.componentLogo, iconView);

					// With no saved placard, the item's placard is shown and marked new if
					// non-empty. With one saved, hint and mark appear only when the item's placard
					// is non-empty and differs: saved "A" and item "B" shows "B" with the mark,
					// while item "A" hides both.
					String componentPlacard = getPlacard(item.componentId);
					if (TextUtils.isEmpty(componentPlacard)) {
						hintView.setVisibility(View.VISIBLE);
						hintView.setText(item.placard);
						if (!TextUtils.isEmpty(item.placard)) {
							newView.setVisibility(View.VISIBLE);
						}
					} else {
						if (!TextUtils.isEmpty(item.placard) && !componentPlacard.equals(item.placard)) {
							hintView.setVisibility(View.VISIBLE);
							hintView.setText(item.placard);
							newView.setVisibility(View.VISIBLE);
						} else {
							hintView.setVisibility(View.GONE);
							newView.setVisibility(View.GONE);
						}
					}

				}
			}

		}
	}
}
