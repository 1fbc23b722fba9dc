/*
 * Shows a fixed list of picture URLs in a grid, one image per cell. The images go through the
 * adapter's own HeadImageLoader, which is built with the circle default image.
 */
package com.lorvario.circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorvario.R;
import com.lorvario.http.util.HeadImageLoader;
import com.lorvario.util.ViewUtil;

import java.util.List;

/**
 * Grid of a circle's pictures by URL; one that cannot be loaded shows the default image.
 */
public class CircleGridAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * The list is kept by reference, so changes to the caller's list show after the next refresh.
	 * It must not be null, since getCount reads its size.
	 */
	private final List<String> imageUrls;
	private final HeadImageLoader imageLoader = new HeadImageLoader(R.drawable.ic_circle_show_default_image);

	public CircleGridAdapter(Context context, List<String> imageUrls) {
		this.context = context;
		this.imageUrls = imageUrls;
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return imageUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = ViewUtil.inflate(context, R.layout.circle_party_detail_gridview_item);
		}
		// displayPlain runs on every bind, so a reused cell gets the URL of its new position.
		imageLoader.displayPlain(imageUrls.get(position), (ImageView) convertView.findViewById(R.id.ivPicItem));
		return convertView;
	}
}
