/*
 * Shows a circle's information feed, drawing each CircleFlow either as a plain info row with an
 * optional icon or as a micro-interview row with two avatars. getView inflates the layout for the
 * item's type only for new rows and stores a holder subclass in the view tag. Every bind goes
 * through BaseHolder.bind, so recycled rows need no type check. Both holders format createTime
 * through TimeUtil.parse and then formatTime.
 */
package com.lorvario.circle.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.circle.InfoFlowListActivity;
import com.lorvario.circle.entity.CircleFlow;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.http.util.HeadImageLoader;
import com.lorvario.ui.CircleImageView;
import com.lorvario.util.TimeUtil;

/**
 * Two row layouts chosen by CircleFlow.infoType, which must be 0 or 1 to stay within
 * getViewTypeCount.
 */
public class InfoFlowAdapter extends BaseImageListAdapter<CircleFlow> {
	
	private InfoFlowListActivity activity;
	
	public InfoFlowAdapter(InfoFlowListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	};
	
	@Override
	public int getItemViewType(int position) {
		CircleFlow item = getItemAt(position);
		// getItemAt must return non-null here, since infoType is read without a check.
		return item.infoType;
	};
	
	class BaseHolder {
		/**
		 * No-op default; each row kind overrides it.
		 */
		public void bind(CircleFlow item) {
			
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseHolder holder = null;
		if (convertView == null) {
			int type = getItemViewType(position);
			switch (type) {
				case 0:
					convertView = View.inflate(activity, R.layout.circle_home_infoflow_list_item, null);
					holder = new InfoFlowHolder(convertView);
					convertView.setTag(holder);
					break;
				case 1:
					convertView = View.inflate(activity, R.layout.circle_infoflow_list_item_microinterview, null);
					holder = new MicroInterviewHolder(convertView);
					convertView.setTag(holder);
					break;
				default:
					break;
			}
		} else {
			holder = (BaseHolder) convertView.getTag();
		}
		// The item is read again by position, so a recycled row shows the current item, not the
		// one it was inflated for.
		holder.bind(getItemAt(position));
		return convertView;
	}

	class InfoFlowHolder extends BaseHolder {
		private TextView title;
		private CircleImageView head;
		private TextView name;
		private TextView time;
		private ImageView icon;
		private View divider;
		
		public InfoFlowHolder(View convertView) {
			title = (TextView) convertView.findViewById(R.id.tvTitle);
			head = (CircleImageView) convertView.findViewById(R.id.ivHead);
			name = (TextView) convertView.findViewById(R.id.tvName);
			time = (TextView) convertView.findViewById(R.id.tvTime);
			icon = (ImageView) convertView.findViewById(R.id.ivImgIcom);
			divider = convertView.findViewById(R.id.vLine);
			// The divider's height is forced to one pixel in code, overriding whatever height the
			// layout gives it.
			divider.getLayoutParams().height = 1;
		}
		
		@Override
		public void bind(CircleFlow entity) {
			if(entity != null) {
				title.setText(entity.title);
				loadImage(entity.infoHeaderUrl, head);
				name.setText(entity.infoName);
				String timeStr = TimeUtil.formatTime(TimeUtil.parse(entity.createTime));
				time.setText(timeStr);
				// The picture itself is not loaded here; picUrl only decides whether the icon view
				// is shown.
				if(entity.picUrl != null) {
					icon.setVisibility(View.VISIBLE);
				} else {
					icon.setVisibility(View.GONE);
				}
			}
		}
	}
	
	class MicroInterviewHolder extends BaseHolder {
		private CircleImageView miHeader;
		private CircleImageView userHeader;
		private TextView time;
		private TextView name;
		private TextView title;
		private HeadImageLoader imageLoader;
		
		public MicroInterviewHolder(View root) {
			miHeader = (CircleImageView) root.findViewById(R.id.ivMiHeader);
			userHeader = (CircleImageView) root.findViewById(R.id.ivUserHeader);
			time = (TextView) root.findViewById(R.id.tvTime);
			name = (TextView) root.findViewById(R.id.tvName);
			title = (TextView) root.findViewById(R.id.tvTitle);
			// Created once per row view with a micro-interview default drawable, then reused on
			// every bind.
			imageLoader = new HeadImageLoader(R.drawable.ic_mv_head_column_default_bg);
		}

		@Override
		public void bind(CircleFlow entity) {
			if(entity != null) {
				// picUrl feeds the large header image here, while the small user avatar goes
				// through the adapter's loadImage.
				imageLoader.displayPlain(entity.picUrl, miHeader);
				loadImage(entity.infoHeaderUrl, userHeader);
				String timeStr = TimeUtil.formatTime(TimeUtil.parse(entity.createTime));
				time.setText(timeStr);
				name.setText(entity.infoName);
				title.setText(entity.title);
			}
		}
	}
}
