/*
 * Feeds ColumnEntity items into a FancyCoverFlow, each cover showing an avatar, a name and a
 * formatted time. The first time a cover is needed, getCoverItemView creates a 110 by 145 dp item
 * and stores a HeadItemHolder in its tag; after that the item is reused. Every call rebinds the
 * holder to the requested position. addAll appends a further page to the inherited entities list
 * and then notifies observers so the flow redraws.
 */
package com.lorvario.microinterviews.adapter;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.microinterviews.entity.ColumnEntity;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.ui.fancycoverflow.BaseCoverFlowAdapter;
import com.lorvario.ui.fancycoverflow.FancyCoverFlow;
import com.lorvario.util.AppUtils;
import com.lorvario.util.TimeUtil;
import com.lorvario.util.ViewUtil;

public class MvRoomHeadAdapter extends BaseCoverFlowAdapter<ColumnEntity> {

	private Handler handler = new Handler();
	private static int refreshDelay = 600;
	private TJRBaseActionBarActivity activity;

	public MvRoomHeadAdapter(TJRBaseActionBarActivity activity) {
		super(R.drawable.ic_head_default_photo);
		this.activity = activity;
	}

	/** Appends speeches (the next page of floors). */
	public void addAll(java.util.List<ColumnEntity> items) {
		entities.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so an item's id stays stable only while the items before it keep
		// their place.
		return position;
	}

	@Override
	public View getCoverItemView(int position, View convertView, ViewGroup parent) {
		HeadItemHolder holder;
		if (convertView != null) { // 缓存的View不为null，取出其中的holder
			holder = (HeadItemHolder) convertView.getTag();
		} else {
			// 缓存的View为null，创建新的item
			convertView = ViewUtil.inflate(activity, R.layout.mv_room_head_item);
			holder = new HeadItemHolder(convertView);
			convertView.setTag(holder);
			// 初始化大小
			convertView.setLayoutParams(new FancyCoverFlow.LayoutParams(AppUtils
					.dpToPx(activity.getResources(), 110.0F), AppUtils.dpToPx(activity
					.getResources(), 145.0F)));
		}

		holder.bind(position);
		return convertView;
	}

	class HeadItemHolder {
		private ImageView photoView;
		private TextView nameView, dateView;

		public HeadItemHolder(View convertView) {
			photoView = (ImageView) convertView.findViewById(R.id.ivPhoto);
			nameView = (TextView) convertView.findViewById(R.id.tvName);
			dateView = (TextView) convertView.findViewById(R.id.tvDate);
		}

		public void bind(int position) {
			ColumnEntity headEntity = getEntity(position);
			// The raw time text goes through TimeUtil.parse and then TimeUtil.formatTime before it
			// is shown.
			dateView.setText(TimeUtil.formatTime(TimeUtil.parse(headEntity.time)));
			displayImage(headEntity.headUrl, photoView); // 设置头像
			nameView.setText(headEntity.name);
		}
	}

}
