/*
 * Holds picked picture paths and shows them as thumbnails loaded through the app's ImageFileCache.
 * addPicture appends a path and redraws. Tapping a thumbnail opens a confirmation dialog whose
 * confirm button is a RemovePicListener, which removes that path from pictures and deletes the
 * file.
 */
package com.lorvario.square.adapter;

import android.app.AlertDialog;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorvario.R;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.ImageFileCache;
import com.lorvario.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线广场图片选择
 */
public class SquarePicAdapter extends BaseAdapter {

	/**
	 * 附件地址集合 
	 */
	List<String> pictures = new ArrayList<String>();
	private TJRBaseActionBarActivity activity;
	private ImageFileCache imageLoader;
	private int maxCount = 5;
	public List<String> getPictures() {
		return pictures;
	}
	
	@Override
	public Object getItem(int position) {
		return getPicture(position);
	}
	
	public SquarePicAdapter(TJRBaseActionBarActivity activity) {
		this.activity = activity;
		imageLoader =  this.activity.getApp().getFileCache();
	}
	
	public void addPicture(String pictureUri){
		pictures.add(pictureUri);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Only the first maxCount (5) entries are shown; any beyond that stay in pictures and
		// getPictures but get no row.
		return Math.min(pictures.size(), maxCount );
	}
	
	public String getPicture(int position){
		return pictures.get(position);
	}
	

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = ViewUtil.inflate(activity, R.layout.square_pic_item);
		}
		ImageView ivAttachMap = (ImageView) convertView.findViewById(R.id.ivAttachMap);
		String pictureUri = getPicture(position);
		try{
			// Any failure to parse the path or load the bitmap is ignored so one bad picture
			// doesn't break the list.
			ivAttachMap.setImageBitmap(imageLoader.getBitmap(Uri.parse(pictureUri)) );
		}catch(Exception e ){
		}	
		// A new listener is attached on each bind, fixing the position it will act on.
		ivAttachMap.setOnClickListener(new PicClickListener(position));
		return convertView;
	}
	
	class PicClickListener implements View.OnClickListener{

		private int position;
		// 外部适配器，供删除确认回调使用
		final SquarePicAdapter adapter = SquarePicAdapter.this;

		public PicClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			final String path = getPicture(position);
			AlertDialog.Builder builder=new AlertDialog.Builder(activity);
			builder.setTitle("提示")//设置标题
			.setMessage("移除这张照片吗?")
			.setNegativeButton("取消",null)
			.setPositiveButton("确定", new RemovePicListener(this, path));
			builder.create().show();
		
		}
		
	}
	
	
}
