/*
 * Binds rows for the favorites delete screen, each with a check box tied to its item's checkState.
 * One FavoriteDeleteCheckListener is attached per holder when the row is first inflated. That
 * listener writes into whatever item the holder currently points at, so rebinding a recycled row
 * redirects the box to the new item.
 */
package com.lorvario.favorites.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.favorites.entity.FavoritesList;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;

public class FavoriteDeleteAdapter extends BaseListAdapter<FavoritesList> {

	private TJRBaseActionBarSwipeBackActivity activity;
	private FavoriteDeleteHolder holder;

	public FavoriteDeleteAdapter(TJRBaseActionBarSwipeBackActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.favorite_delete_item, null);
			holder = new FavoriteDeleteHolder(convertView);
			convertView.setTag(holder);
		}
		else {
			holder = (FavoriteDeleteHolder) convertView.getTag();
		}
		holder.bind(getItemAt(position));
		return convertView;
	}

	class FavoriteDeleteHolder {

		private TextView timeView;
		private TextView titleView;
		private TextView contentView;
		private CheckBox checkBox;

		/**
		 * The item this row currently shows; the check listener reads it on every change.
		 */
		FavoritesList item;

		public FavoriteDeleteHolder(View itemView) {
			timeView = (TextView) itemView.findViewById(R.id.tv_time);
			titleView = (TextView) itemView.findViewById(R.id.tv_title);
			contentView = (TextView) itemView.findViewById(R.id.tv_content);
			checkBox = (CheckBox) itemView.findViewById(R.id.cb_Xuand);
			checkBox.setOnCheckedChangeListener(new FavoriteDeleteCheckListener(this, FavoriteDeleteAdapter.this));
		}

		public void bind(FavoritesList item) {
			// Assigned before setChecked below, because setChecked fires the listener, which must
			// write into the new item and not the one the recycled row showed before. The value
			// written then matches the state just read.
			this.item = item;
			switch (item.checkState) {
				case 0:
					contentView.setText(item.content);
					String time = item.time;
					// Same 12-character time requirement and "yyyy-MM-dd HH:mm" formatting as the
					// content adapter.
					String newTime = time.substring(0, 4) + "-" + time.substring(4, 6) + "-"
							+ time.substring(6, 8) + " " + time.substring(8, 10) + ":"
							+ time.substring(10, 12);

					this.timeView.setText(newTime);
					titleView.setText(item.title);
					checkBox.setChecked(false);
					break;
				case 1:
					contentView.setText(item.content);
					time = item.time;
					newTime = time.substring(0, 4) + "-" + time.substring(4, 6) + "-" + time.substring(6, 8)
							+ " " + time.substring(8, 10) + ":" + time.substring(10, 12);

					this.timeView.setText(newTime);
					titleView.setText(item.title);
					checkBox.setChecked(true);
					break;
			}

		}
	}
}
