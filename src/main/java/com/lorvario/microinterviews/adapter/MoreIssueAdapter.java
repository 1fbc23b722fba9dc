/*
 * Shows issues with a round cover image and three formatted counters. Rows are inflated from
 * mv_more_issue_with_article_item only when no recycled view is offered, and the ViewHolder is
 * kept in the view's tag. The cover goes through the inherited loadImage, whose adapter was given
 * ic_mv_head_column_default_bg in the super constructor.
 */
package com.lorvario.microinterviews.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.microinterviews.entity.IssueEntity;
import com.lorvario.ui.CircleImageView;
import com.lorvario.util.CountFormatter;
import com.lorvario.util.ViewUtil;

public class MoreIssueAdapter extends BaseImageListAdapter<IssueEntity> {
	private Context context;
	public MoreIssueAdapter(Context context) {
		super(R.drawable.ic_mv_head_column_default_bg);
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if (convertView == null) {
			convertView = ViewUtil.inflate(context,R.layout.mv_more_issue_with_article_item);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.bind(position);
		return convertView;
	}

	
	class ViewHolder {
		CircleImageView coverImage;
		TextView nameText;
		TextView commentNumText;
		TextView playNumText;
		TextView goldNumText;
		public ViewHolder(View convertView){
			coverImage = (CircleImageView) convertView.findViewById(R.id.ivTalkHead);
			nameText = (TextView) convertView.findViewById(R.id.tvIssueName);
			commentNumText = (TextView) convertView.findViewById(R.id.tvCommentNum);
			playNumText = (TextView) convertView.findViewById(R.id.tvPlayNum);
			goldNumText = (TextView) convertView.findViewById(R.id.tvTrjGoldRushNum);
		}
		
		/**
		 * There is no null check, so every position must hold an entity or reading headUrl fails.
		 */
		public void bind(int position){
			IssueEntity issue = getItemAt(position);
			loadImage(issue.headUrl, coverImage);
			nameText.setText(issue.issueTitle);
			// The comment, play and tjrBean counts each get their own CountFormatter, so all three
			// use the same display rule.
			commentNumText.setText(new CountFormatter(issue.commentNum).formatCount());
			playNumText.setText(new CountFormatter(issue.playNum).formatCount());
			goldNumText.setText(new CountFormatter(issue.tjrBean).formatCount());
		}
	}
	
}
