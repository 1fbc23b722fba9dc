/*
 * Routes taps on timeline rows. An item row (view type 0) opens ArticleInfoActivity with the
 * Timeline as a parcelable under "article". A month header opens the date picker at that header's
 * year and month.
 */
package com.lorvario.stockschedule;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.stockschedule.entity.Timeline;
import com.lorvario.util.TimeUtil;
import com.lorvario.util.IntentUtil;

class TimelineItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;

	TimelineItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Timeline timeline = (Timeline) parent.getItemAtPosition(position);
		if (timeline.getViewType() == 0) {
			Bundle bundle = new Bundle();
			bundle.putParcelable("article", timeline);
			IntentUtil.startActivity(activity, ArticleInfoActivity.class, bundle);
		} else {
			// happenedDate is read as yyyyMMdd, so "20150312" gives year 2015, and parseInt turns
			// "03" into month 3.
			int year = Integer.parseInt(TimeUtil.formatTime(timeline.happenedDate, "yyyyMMdd", "yyyy"));
			int month = Integer.parseInt(TimeUtil.formatTime(timeline.happenedDate, "yyyyMMdd", "MM"));
			activity.showDatePicker(year, month);
		}
	}
}
