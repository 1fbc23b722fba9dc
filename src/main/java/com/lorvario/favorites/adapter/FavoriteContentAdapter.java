/*
 * Binds favorite content rows for a list. getView inflates a row only when no recycled view is
 * given and keeps the row's holder in the view tag. The holder writes the item's cleaned content,
 * formatted time and title into three text views.
 */
package com.lorvario.favorites.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.favorites.entity.FavoritesList;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;

public class FavoriteContentAdapter extends BaseListAdapter<FavoritesList> {

	private TJRBaseActionBarSwipeBackActivity activity;
	/**
	 * Holds only the most recently bound holder; each row's own holder is read back from its tag.
	 */
	private FavoriteContentHolder holder;

	public FavoriteContentAdapter(TJRBaseActionBarSwipeBackActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.favorite_content_item, null);
			holder = new FavoriteContentHolder(convertView);
			convertView.setTag(holder);
		}
		else {
			holder = (FavoriteContentHolder) convertView.getTag();
		}
		holder.bind(getItemAt(position));

		return convertView;
	}

	class FavoriteContentHolder {

		private TextView timeView;
		private TextView titleView;
		private TextView contentView;

		public FavoriteContentHolder(View itemView) {
			timeView = (TextView) itemView.findViewById(R.id.tv_time);
			titleView = (TextView) itemView.findViewById(R.id.tv_title);

			contentView = (TextView) itemView.findViewById(R.id.tv_content);

		}

		public void bind(FavoritesList item) {

			// 替换'\t\ufffc \n'而已
			if (item.content != null) {
				// The replaced text is stored back into item.content, so the adapter's data itself
				// changes and later binds find nothing left to strip.
				item.content = item.content.replaceAll("\\t\\uFFFC \\n", "");
			}
			contentView.setText(item.content);
			String time = item.time;
			// time must have at least 12 characters or substring throws. Characters 0-3, 4-5, 6-7,
			// 8-9 and 10-11 become "yyyy-MM-dd HH:mm", and anything after them is dropped.
			String newTime = time.substring(0, 4) + "-" + time.substring(4, 6) + "-" + time.substring(6, 8) + " "
					+ time.substring(8, 10) + ":" + time.substring(10, 12);

			this.timeView.setText(newTime);
			titleView.setText(item.title);
		}
	}
}
