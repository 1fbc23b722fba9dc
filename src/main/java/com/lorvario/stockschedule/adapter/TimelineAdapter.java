/*
 * Feeds the pinned-section timeline list with two kinds of rows: items (view type 0) and month
 * headers (view type 1), and headers stay pinned while scrolling. getView picks the layout from
 * the row's type and keeps a holder in the view's tag, and each holder binds itself from the
 * adapter's items. Item rows look at the row before them to decide whether to show the day label
 * and which point image to use. selectedDate marks the first row of that date. The find methods
 * scan items in order and return the first match or -1, which decides between scrolling and
 * loading.
 */
package com.lorvario.stockschedule.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ui.PinnedSectionListView;
import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.stockschedule.MainActivity;
import com.lorvario.stockschedule.entity.Timeline;
import com.lorvario.util.TimeUtil;
import com.lorvario.util.ViewUtil;

public class TimelineAdapter extends BaseListAdapter<Timeline> implements PinnedSectionListView.PinnedSectionListAdapter {
	private MainActivity activity;
	/**
	 * A yyyyMMdd string compared by equals with each item's happenedDate; until it is set, no row
	 * counts as selected.
	 */
	private String selectedDate;

	public void setSelectedDate(String selectedDate) {
		this.selectedDate = selectedDate;
	}

	public TimelineAdapter(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getItemViewType(int position) {
		return getItemAt(position).getViewType();
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	// section is pinned if this method return true
	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the holder matching the row's type is assigned below, so only that one gets bound.
		TimeHeaderViewHolder timeHeaderHolder = null;
		TimelineItemViewHolder timelineItemViewHolder = null;
		int type = getItemViewType(position);

		// view type 0 is a timeline item, 1 is a month header
		if (convertView == null) {
			switch (type) {
			case 0:
				convertView = ViewUtil.inflate(activity, R.layout.ss_activity_main_item);
				timelineItemViewHolder = new TimelineItemViewHolder(convertView);
				convertView.setTag(timelineItemViewHolder);
				break;
			case 1:
				convertView = ViewUtil.inflate(activity, R.layout.ss_head);
				timeHeaderHolder = new TimeHeaderViewHolder(convertView);
				convertView.setTag(timeHeaderHolder);
				break;
			}
		} else {
			switch (type) {
			case 0:
				timelineItemViewHolder = (TimelineItemViewHolder) convertView.getTag();
				break;
			case 1:
				timeHeaderHolder = (TimeHeaderViewHolder) convertView.getTag();
				break;
			}
		}

		if (timelineItemViewHolder != null) {
			timelineItemViewHolder.bind(position);
		}
		if (timeHeaderHolder != null) {
			timeHeaderHolder.bind(position);
		}

		return convertView;
	}

	/**
	 * Compares month and day only. Both dates become MM月dd日, so 20150312 and 20160312 count as the
	 * same day.
	 */
	public boolean isSameDay(String dateString, String dateString2) {
		dateString = TimeUtil.formatTime(dateString, "yyyyMMdd", "MM月dd日");
		dateString2 = TimeUtil.formatTime(dateString2, "yyyyMMdd", "MM月dd日");

		return dateString.equals(dateString2);
	}

	/**
	 * Exact string match on happenedDate; null or empty input returns -1 without scanning.
	 */
	public int findPositionByDate(String date) {
		if (date == null || "".equals(date)) {
			return -1;
		}

		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).happenedDate.equals(date)) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Matches on the yyyyMM part of happenedDate. A header row that carries a date in that month
	 * can be the hit returned.
	 */
	public int findPositionByMonth(String month) {
		if (month == null || "".equals(month)) {
			return -1;
		}

		for (int i = 0; i < items.size(); i++) {
			if (TimeUtil.formatTime(items.get(i).happenedDate, "yyyyMMdd", "yyyyMM").equals(month)) {
				return i;
			}
		}

		return -1;
	}

	public class TimelineItemViewHolder {
		TextView dateView;
		TextView titleView;
		ImageView pointView;

		public TimelineItemViewHolder(View convertView) {
			dateView = (TextView) convertView.findViewById(R.id.tvDate);
			dateView.getPaint().setFakeBoldText(true);
			titleView = (TextView) convertView.findViewById(R.id.tvTitle);
			pointView = (ImageView) convertView.findViewById(R.id.ivPoint);
		}

		public void bind(int position) {
			Timeline timeline = getItemAt(position);
			// The row above decides the day label and marker, so an item is expected to follow
			// another row.
			Timeline previous = getItemAt(position - 1);
			String date = timeline.happenedDate;

			// The day number shows on the first item after a month header or on a change of day;
			// repeats on the same day are hidden but keep their space.
			if (previous.getViewType() == 1) {
				dateView.setVisibility(View.VISIBLE);
				dateView.setText(TimeUtil.formatTime(date, "yyyyMMdd", "dd"));
			} else if (isSameDay(timeline.happenedDate, previous.happenedDate)) {
				dateView.setVisibility(View.INVISIBLE);
			} else {
				dateView.setVisibility(View.VISIBLE);
				dateView.setText(TimeUtil.formatTime(date, "yyyyMMdd", "dd"));
			}

			titleView.setText(timeline.title);
			// ic_ss_point_today goes only on the first row of the selected date. Later rows on
			// that date, and every other row, get ic_ss_point.
			if (timeline.happenedDate.equals(selectedDate)) {
				if (previous.getViewType() == 1) {
					pointView.setImageResource(R.drawable.ic_ss_point_today);
				} else {
					if (!previous.happenedDate.equals(selectedDate)) {
						pointView.setImageResource(R.drawable.ic_ss_point_today);
					} else {
						pointView.setImageResource(R.drawable.ic_ss_point);
					}
				}
			} else {
				pointView.setImageResource(R.drawable.ic_ss_point);
			}

			// The right-hand arrow is cleared explicitly because recycled views keep the drawables
			// set for an earlier row. Rows with the fixed no-schedule title or articleId 0 get no
			// arrow.
			if ("今天暂无日程".equals(timeline.title) || timeline.articleId == 0) {
				titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			} else {
				Drawable arrows = activity.getResources().getDrawable(R.drawable.ic_ss_arrows_up);
				titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrows, null);
				titleView.setCompoundDrawablePadding(10);
			}
		}
	}

	public class TimeHeaderViewHolder {
		TextView timeView;

		public TimeHeaderViewHolder(View convertView) {
			timeView = (TextView) convertView.findViewById(R.id.tvTime);
		}

		public void bind(int position) {
			Timeline timeline = getItemAt(position);
			// Headers show year and month: "20150301" becomes 2015年03月.
			timeView.setText(TimeUtil.formatTime(timeline.happenedDate, "yyyyMMdd", "yyyy年MM月"));
		}
	}
}
