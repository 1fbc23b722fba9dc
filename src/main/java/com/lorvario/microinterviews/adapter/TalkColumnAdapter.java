/*
 * Shows TalkEntity columns as rows with a circular logo, a name, a description, an owner name and
 * two formatted counts. getView inflates tab_column_item only when no recycled view is offered and
 * keeps a TalkColumnHolder in the view's tag. It always rebinds that holder, so every field is set
 * again on each call and nothing from a row's previous item survives.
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
import com.lorvario.util.CountFormatter;
import com.lorvario.util.ViewUtil;

public class TalkColumnAdapter extends BaseImageListAdapter<TalkEntity> {
	private Context context;

	public TalkColumnAdapter(Context context) {
		// The drawable given to the base constructor is the same one IssueAdapter and
		// UserJoinColumnAdapter pass.
		super(R.drawable.ic_mv_head_column_default_bg);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TalkColumnHolder holder;
		if (convertView == null) {
			convertView = ViewUtil.inflate(context, R.layout.tab_column_item);
			holder = new TalkColumnHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (TalkColumnHolder) convertView.getTag();
		}

		holder.bind(position);
		
		return convertView;
	}

	class TalkColumnHolder {
		CircleImageView headImage;
		TextView columnNameView,columnInfoView,userNameView,playNumView,goldRushNumView;
		
		public TalkColumnHolder(View convertView) {
			headImage = (CircleImageView) convertView.findViewById(R.id.ivTalkHead);
			columnNameView = (TextView) convertView.findViewById(R.id.tvColumnName);
			columnInfoView = (TextView) convertView.findViewById(R.id.tvColumnInfo);
			userNameView = (TextView) convertView.findViewById(R.id.tvUsereName);
			playNumView = (TextView) convertView.findViewById(R.id.tvPlayNum);
			goldRushNumView = (TextView) convertView.findViewById(R.id.tvTrjGoldRushNum);
		}
		
		public void bind(int position) {
			TalkEntity column = getItemAt(position);

			loadImage(column.talkLogo, headImage);
			columnNameView.setText(column.talkName);
			columnInfoView.setText(column.talkDesc);
			userNameView.setText(column.userName);
			// Each count gets its own new CountFormatter on every bind: one for playNum and one
			// for tjrBean.
			playNumView.setText(new CountFormatter(column.playNum).formatCount());
			goldRushNumView.setText(new CountFormatter(column.tjrBean).formatCount());
		}
		
	}

}
