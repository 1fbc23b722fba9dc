/*
 * Fills a list of image rows for the party background picker, one CircleUserRef per row, reusing
 * recycled row views through a holder stored in the view tag. The activity passed to the
 * constructor serves only as the context for inflating rows.
 */
package com.lorvario.circle.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvario.R;
import com.lorvario.circle.SelectPartyBackgroundImageActivity;
import com.lorvario.circle.entity.CircleUserRef;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.http.util.HeadImageLoader;

public class BackgroundImageAdapter extends BaseImageListAdapter<CircleUserRef> {

	private SelectPartyBackgroundImageActivity activity;
	
	public BackgroundImageAdapter(SelectPartyBackgroundImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BackgroundImageHolder holder = null;
		if(convertView == null) {
			convertView = View.inflate(activity, R.layout.circle_background_image_list_item, null);
			holder = new BackgroundImageHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (BackgroundImageHolder) convertView.getTag();
		}
		holder.bind(getItemAt(position), position);
		return convertView;
	}
	
	class BackgroundImageHolder {
		private ImageView image;
		
		public BackgroundImageHolder(View view) {
			image = (ImageView) view.findViewById(R.id.ivBackgroundImageItem);
		}
		
		public void bind(final CircleUserRef ref, int position) {
			// A null item leaves the recycled ImageView showing whatever it displayed before;
			// otherwise the item's name field is handed to a fresh HeadImageLoader as the image
			// source.
			if(ref != null) {
				HeadImageLoader imageLoader = new HeadImageLoader();
				imageLoader.displayPlain(ref.name, image);
			}
		}
	}
}
