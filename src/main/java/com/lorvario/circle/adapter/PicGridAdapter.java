/*
 * Feeds a grid of pictures. Each cell inflates one layout, keeps a PicGridHolder as its tag and
 * binds by position.
 */
package com.lorvario.circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvario.R;
import com.lorvario.circle.entity.CircleLogoHolder;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.util.ViewUtil;

/**
 * 九宫格图片适配器
 */
public class PicGridAdapter extends BaseImageListAdapter<CircleLogoHolder> {
	/**
	 * The context used to inflate cells.
	 */
	public Context context;
	
	public PicGridAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		PicGridHolder holder = null;
		
		if (convertView == null) {
			view = ViewUtil.inflate(context, R.layout.circle_party_detail_gridview_item);
			holder = new PicGridHolder(view);
			view.setTag(holder);
		}else {
			holder = (PicGridHolder) view.getTag();
		}
		holder.bind(position);

		return view;
	}
	
	class PicGridHolder {
		private ImageView picView;
		private ImageView deleteView;

		public PicGridHolder(View view) {
			picView = (ImageView) view.findViewById(R.id.ivPicItem);
			deleteView = (ImageView) view.findViewById(R.id.ivDelete);
		}
		/**
		 * The delete icon ends up hidden in every cell, so the grid only displays pictures. The
		 * image address is read from the item's tag field and loaded through the base adapter's
		 * deferred loader.
		 */
		public void bind(int position) {
			CircleLogoHolder data = getItemAt(position);
			deleteView.setVisibility(View.VISIBLE);
			deleteView.setVisibility(View.GONE);
			loadImageDeferred(data.tag, picView);
		}
		
	}
	
}
