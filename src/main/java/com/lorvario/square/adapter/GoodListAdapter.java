/*
 * Lists the users who liked a post, one row per SquareGoodItem showing avatar and name. Each row
 * is inflated once, its two views are cached in a holder stored in the tag, and the holder is
 * rebound by position whenever the row is reused.
 */
package com.lorvario.square.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.http.widget.view.AddVImageView;
import com.lorvario.square.entity.SquareGoodItem;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.ViewUtil;

/**
 * 
 * 点赞用户列表
 */
public class GoodListAdapter extends BaseImageListAdapter<SquareGoodItem> {

	private TJRBaseActionBarActivity activity;

	public GoodListAdapter(TJRBaseActionBarActivity activity) {
		// Passes a drawable resource to the base adapter, which also supplies the getItemAt and
		// displayAvatar used below.
		super(R.drawable.ic_head_default_photo);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PraiseViewHolder holder;
		if (convertView == null) {
			convertView = ViewUtil.inflate(activity, R.layout.square_praise_people_item);
			holder = new PraiseViewHolder();
			holder.avatar = (AddVImageView) convertView.findViewById(R.id.ivHead);
			holder.name = (TextView) convertView.findViewById(R.id.tvName);
			convertView.setTag(holder);
		} else {
			holder = (PraiseViewHolder) convertView.getTag();
		}
		holder.bindPosition(position);
		return convertView;
	}

	class PraiseViewHolder {
		AddVImageView avatar;
		TextView name;

		public void bindPosition(int position) {
			// Reads the item at this position and shows its name and its avatar, with isVip passed
			// on to displayAvatar.
			SquareGoodItem item = getItemAt(position);
			name.setText(item.userName);
			displayAvatar(avatar, item.headurl, item.isVip, null);
		}
	}
}
