/*
 * Renders feedback entries as rows with an avatar, date, name, message and an optional reply
 * block, reusing each row's holder through the view tag. HomeExtraInfo fields are used as follows:
 * author and status for the avatar, summary as the name, title as the message and source as the
 * reply. The feedback author's userId goes to the avatar only while a user is logged in.
 */
package com.lorvario.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.home.entity.HomeExtraInfo;
import com.lorvario.http.LorvarioApi;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.http.widget.view.AddVImageView;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.TimeUtil;

public class FeedbackAdapter extends
		BaseImageListAdapter<HomeExtraInfo> {

	private class FeedbackViewHolder {
		AddVImageView avatarView;
		TextView dateView;
		TextView nameView;
		TextView contentView;
		TextView replyView;
		LinearLayout replyLayout;

		public FeedbackViewHolder(View view) {
			dateView = (TextView) view.findViewById(R.id.tvDate);
			nameView = (TextView) view.findViewById(R.id.tvName);
			contentView = (TextView) view.findViewById(R.id.tvSay);
			replyView = (TextView) view.findViewById(R.id.tvgfSay);
			replyLayout = (LinearLayout) view.findViewById(R.id.rlgfSay);
			avatarView = (AddVImageView) view
					.findViewById(R.id.headOrLogo);
		}
	}

	private int layoutRes;
	private TJRBaseActionBarSwipeBackActivity activity;
	private LayoutInflater inflater;

	public FeedbackAdapter(TJRBaseActionBarSwipeBackActivity a, LorvarioApi api) {
		this.activity = a;
		inflater = LayoutInflater.from(a);
		layoutRes = R.layout.feedback_item2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FeedbackViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(layoutRes, null);
			viewHolder = new FeedbackViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (FeedbackViewHolder) convertView.getTag();
		}
		HomeExtraInfo feedback = getItemAt(position);
		// 已登录时带上反馈者的用户ID显示头像
		if(activity.getApp().getCurrentUser()!=null&&activity.getApp().getCurrentUser().getUserId()!=null){
			displayAvatar(viewHolder.avatarView, feedback.author, feedback.status, String.valueOf(feedback.userId));
		}else{
			displayAvatar(viewHolder.avatarView, feedback.author, feedback.status, null);
		}

		// A createTime of 0 means no time is set, so the row shows the current time. Any other
		// value is turned into a string and parsed by TimeUtil.
		if (feedback.createTime != 0) {
			viewHolder.dateView.setText(TimeUtil.formatTime(
					TimeUtil.parse(String.valueOf(feedback.createTime))));
		} else {
			viewHolder.dateView.setText(TimeUtil.formatTime(
					TimeUtil.now()));
		}
		// A null summary shows the fixed guest label 游客 and a null title shows empty text, so a
		// recycled row never keeps old text.
		viewHolder.nameView.setText(feedback.summary == null ? "游客" : feedback.summary);
		viewHolder.contentView.setText(feedback.title == null ? "" : feedback.title);
		// The reply text and its container are toggled together in each branch. A recycled row
		// that had a reply therefore hides it when the new entry has none.
		if (feedback.source == null) {
			viewHolder.replyView.setVisibility(View.GONE);
			viewHolder.replyLayout.setVisibility(View.GONE);
		} else {
			viewHolder.replyView.setVisibility(View.VISIBLE);
			viewHolder.replyLayout.setVisibility(View.VISIBLE);
			viewHolder.replyView.setText(feedback.source);
		}

		return convertView;
	}

}
