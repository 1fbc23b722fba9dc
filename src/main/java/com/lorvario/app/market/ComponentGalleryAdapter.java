/*
 * Builds the image cells for a Gallery of component pictures. Each cell first shows a default
 * drawable, then loads the picture URL in the background when the URL starts with "http".
 */
package com.lorvario.app.market;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.lorvario.R;
import com.lorvario.app.entity.ComponentsPicture;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;

public class ComponentGalleryAdapter extends BaseImageListAdapter<ComponentsPicture> {

	private TJRBaseActionBarSwipeBackActivity activity;
	
	public ComponentGalleryAdapter(TJRBaseActionBarSwipeBackActivity activity) {
		super(R.drawable.ic_components_default);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ComponentsPicture item = getItemAt(position);

		ImageView imageView;

		if (convertView == null) {
			imageView = new ImageView(activity);
			// The view is tagged with itself, so a recycled convertView yields the same ImageView
			// from getTag.
			imageView.setTag(imageView);
		} else {
			imageView = (ImageView) convertView.getTag();
		}

		if (item != null) {
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			 // Gallery.LayoutParams take raw pixels, so each cell is 182 by 280 pixels whatever
			 // the screen density.
			 imageView.setLayoutParams(new Gallery.LayoutParams(182, 280));
			imageView.setBackgroundResource(R.color.white);
			// The placeholder is reset on every bind so a recycled cell does not flash the
			// previous picture while the new one loads.
			imageView.setImageResource(R.drawable.ic_components_default);
			// The "http" prefix also admits https URLs; anything else keeps the placeholder.
			if (item.pictureUrl != null && item.pictureUrl.length() > 0 && item.pictureUrl.startsWith("http")) {
				loadImageDeferred(item.pictureUrl, imageView);
			}
		}
		return imageView;
	}
}
