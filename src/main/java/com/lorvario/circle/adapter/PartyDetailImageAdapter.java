/*
 * Shows locally stored party pictures in a grid, decoding each item's file path into a bitmap
 * whenever a cell is bound. Cells are recycled through a holder in the view tag, and their delete
 * buttons always end up hidden.
 */
package com.lorvario.circle.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvario.R;
import com.lorvario.circle.entity.CircleLogoHolder;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.util.ViewUtil;

public class PartyDetailImageAdapter extends BaseImageListAdapter<CircleLogoHolder> {

	public Context context;
	
	public PartyDetailImageAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PartyDetailImageHolder holder = null;
		if(convertView == null) {
			convertView = ViewUtil.inflate(context, R.layout.circle_party_detail_gridview_item);
			holder = new PartyDetailImageHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (PartyDetailImageHolder) convertView.getTag();
		}
		holder.bind(position);
		return convertView;
	}

	class PartyDetailImageHolder {
		private ImageView image;
		private ImageView deleteButton;
		
		public PartyDetailImageHolder(View root) {
			image = (ImageView) root.findViewById(R.id.ivPicItem);
			deleteButton = (ImageView) root.findViewById(R.id.ivDelete);
		}
		
		public void bind(int position) {
			CircleLogoHolder item = getItemAt(position);
			deleteButton.setVisibility(View.VISIBLE); 
			// 本地图片不提供删除按钮
			deleteButton.setVisibility(View.GONE); 
			
			// The file is decoded again on every bind, with no caching or scaling in this code;
			// when BitmapFactory cannot decode it, it returns null and the image view gets null.
			Bitmap bitmap = BitmapFactory.decodeFile(getItemAt(position).getPath());
			image.setImageBitmap(bitmap);
		}
	}
}
