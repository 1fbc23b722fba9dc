/*
 * Shows a ranked list of FriendEntity rewarders with avatar, name, formatted tjrBean count and
 * rank. For a new row, a ViewHolder inflates mv_reward_user_item, finds its four views and tags
 * itself onto the view; recycled rows get their holder back from that tag.
 */
package com.lorvario.microinterviews.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.http.widget.view.AddVImageView;
import com.lorvario.microinterviews.entity.FriendEntity;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.CountFormatter;

public class RewardRankAdapter extends BaseImageListAdapter<FriendEntity> {
	private TJRBaseActionBarActivity activity;
	/**
	 * Holds whichever holder getView handled last. Each call overwrites it first, so it keeps
	 * nothing between rows.
	 */
	private ViewHolder holder;
	public RewardRankAdapter(TJRBaseActionBarActivity activity) {
		super(R.drawable.ic_head_default_photo);
		this.activity = activity;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		FriendEntity item = getItemAt(position);
		if(convertView == null){
			holder = new ViewHolder();
			convertView = holder.createView(position);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// A null item skips binding, so a recycled row keeps the previous user and rank.
		if(item != null){
			holder.bind(convertView, item, position);
		}
		return convertView;
	}
	
	class ViewHolder{
		private AddVImageView avatar;
		private TextView nameText;
		private TextView rewardNumText;
		private TextView rankText;
		
		public View createView(int position){
			View view = View.inflate(activity,
					R.layout.mv_reward_user_item, null);
			avatar = (AddVImageView) view.findViewById(R.id.ivHead);
			nameText = (TextView) view.findViewById(R.id.tvName);
			rewardNumText = (TextView) view.findViewById(R.id.tvRewardNum);
			rankText = (TextView) view.findViewById(R.id.tvRank);
			view.setTag(this);
			return view;
		}
		
		public void bind(View convertView, FriendEntity item, int position){
			displayAvatar(avatar, item.headUrl, item.isVip, String.valueOf(item.userId));
			nameText.setText(item.name);
			rewardNumText.setText(new CountFormatter(item.tjrBean).formatCount());
			// Rank is position plus one, for example position 0 shows "排名：1". It follows list
			// order, not any field of the item.
			rankText.setText("排名："+String.valueOf(position+1));
		}
		
	}

}
