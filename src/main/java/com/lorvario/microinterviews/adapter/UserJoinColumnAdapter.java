/*
 * Shows TalkEntity items as compact rows holding only a circular logo and the talk name. It
 * inflates user_join_column_item once per view, caches a holder in the view's tag, and rebinds
 * that holder on every call.
 */
package com.lorvario.microinterviews.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.microinterviews.entity.TalkEntity;
import com.lorvario.ui.CircleImageView;
import com.lorvario.util.ViewUtil;

public class UserJoinColumnAdapter extends BaseImageListAdapter<TalkEntity> {
	private Context context;

	public UserJoinColumnAdapter(Context context) {
		super(R.drawable.ic_mv_head_column_default_bg);
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserJoinColumnHolder holder;
		// Only a null convertView leads to inflation. A recycled view is expected to carry a
		// UserJoinColumnHolder in its tag, and each view created here gets one.
		if (convertView == null) {
			convertView = ViewUtil.inflate(context, R.layout.user_join_column_item);
			holder = new UserJoinColumnHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (UserJoinColumnHolder) convertView.getTag();
		}

		holder.bind(position);
		
		return convertView;
	}

	class UserJoinColumnHolder {
		CircleImageView headImage;
		TextView columnNameView;
		
		public UserJoinColumnHolder(View convertView) {
			headImage = (CircleImageView) convertView.findViewById(R.id.ivTalkHead);
			columnNameView = (TextView) convertView.findViewById(R.id.tvColumnName);
		}
		
		public void bind(int position) {
			// The entity is fetched by position on each bind, and only talkLogo and talkName are
			// read from it.
			TalkEntity talk = getItemAt(position);

			loadImage(talk.talkLogo, headImage);
			columnNameView.setText(talk.talkName);
		}
		
	}

}
