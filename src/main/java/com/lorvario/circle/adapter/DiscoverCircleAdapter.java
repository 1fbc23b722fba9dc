/*
 * Adapter for the discover circles list. Each row shows a circle's logo, name, formatted distance
 * and brief. It also shows a tag strip built by CircleTagAdapter from the member count and tag
 * name, and an image grid from CircleGridAdapter. Rows are recycled through a DiscoverCircleHolder
 * stored as the view's tag, and bindData rebuilds both child adapters on every bind.
 */
package com.lorvario.circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.circle.entity.CircleInfo;
import com.lorvario.circle.util.LocationHelper;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.microinterviews.util.ui.CustomSimpleLinearlayout;
import com.lorvario.ui.AppGridViewUI;
import com.lorvario.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class DiscoverCircleAdapter extends BaseImageListAdapter<CircleInfo> {

	private Context context;
	/**
	 * Overwritten on each bind, so it holds only the last grid adapter built.
	 */
	private CircleGridAdapter imageAdapter;
	/**
	 * A one-entry placeholder list given to the grid when a circle has no image URLs.
	 */
	public List<String> defaultImages;

	public DiscoverCircleAdapter(Context context) {
		super(R.drawable.ic_circle_show_default_image);
		this.context = context;
		defaultImages = new ArrayList<String>();
		defaultImages.add("未设置");
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DiscoverCircleHolder holder = null;

		if (convertView == null) {
			convertView = ViewUtil.inflate(context, R.layout.discover_circle_item);
			holder = new DiscoverCircleHolder(convertView);
			convertView.setTag(holder);

		} else {
			holder = (DiscoverCircleHolder) convertView.getTag();
		}
		holder.bindData(position);

		return convertView;
	}

	class DiscoverCircleHolder {
		ImageView logo;
		TextView title;
		TextView distance;
		CustomSimpleLinearlayout tagLayout;
		TextView info;
		AppGridViewUI gridView;

		public DiscoverCircleHolder(View view) {
			logo = (ImageView) view.findViewById(R.id.circleLogo);
			title = (TextView) view.findViewById(R.id.tvTitle);
			distance = (TextView) view.findViewById(R.id.tvDistance);
			tagLayout = (CustomSimpleLinearlayout) view.findViewById(R.id.tvTag);
			info = (TextView) view.findViewById(R.id.tvCircleInfo);
			gridView = (AppGridViewUI) view.findViewById(R.id.gridView);
		}

		public void bindData(int position) {
			CircleInfo item = getItemAt(position);
			loadImage(item.circleLogo, logo);
			title.setText(item.circleName);
			distance.setText(LocationHelper.formatDistance(item.dist));
			info.setText(item.brief);
			
			// memberCount is cast to int for the tag's numeric value.
			tagLayout.setAdapter(new CircleTagAdapter(context, (int) item.memberCount, item.tagName));

			// Null and empty imageUrls both fall back to defaultImages, so the grid is never given
			// an empty list.
			if (item.imageUrls != null && item.imageUrls.size() > 0) {
				imageAdapter = new CircleGridAdapter(context, item.imageUrls);
				gridView.setAdapter(imageAdapter);
			} else {
				imageAdapter = new CircleGridAdapter(context, defaultImages);
				gridView.setAdapter(imageAdapter);
			}
		}
	}

}
