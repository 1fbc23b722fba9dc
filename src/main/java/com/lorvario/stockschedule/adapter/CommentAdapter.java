/*
 * List adapter that shows Comment entities as rows with avatar, user name, time and content. Rows
 * are inflated from ss_comment_item only when no recycled view is given. Their child views are
 * cached in a ViewHolder stored in the view's tag, so later calls just rebind. Avatars go through
 * the inherited displayAvatar, with the base class built from the default head photo drawable.
 * Content is passed through ChatHelper.parseFaces before display.
 */
package com.lorvario.stockschedule.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.http.widget.view.AddVImageView;
import com.lorvario.stockschedule.entity.Comment;
import com.lorvario.util.TimeUtil;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.zenribex.chat.util.ChatHelper;

public class CommentAdapter extends BaseImageListAdapter<Comment> {
	private int layoutId;
	private LayoutInflater inflater;
	private ChatHelper contentFormatter;
	/**
	 * Holds only the holder of the row being bound and is reassigned on every getView call, so its
	 * value means nothing between calls.
	 */
	private ViewHolder viewHolder;

	public CommentAdapter(TJRBaseActionBarActivity activity) {
		super(R.drawable.ic_head_default_photo);
		inflater = LayoutInflater.from(activity);
		layoutId = R.layout.ss_comment_item;
		contentFormatter = ChatHelper.getInstance(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// With a null parent the row's root layout parameters from XML are not applied.
			convertView = inflater.inflate(layoutId, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Comment comment = getItemAt(position);
		displayAvatar(viewHolder.headImage, comment.headUrl, comment.isVip, null);
		viewHolder.nameView.setText(comment.userName);
		// updateTime is a long read as "yyyyMMddHHmmss", e.g. 20150312093000 shows "2015-03-12
		// 09:30". HH is the 24-hour field, so input and output use the same clock.
		viewHolder.timeView.setText(TimeUtil.formatTime(String.valueOf(comment.updateTime), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm"));
		viewHolder.contentView.setText(contentFormatter.parseFaces(comment.content, 0.5));

		return convertView;
	}

	/**
	 * Looks up the four child views once per inflated row, so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		AddVImageView headImage;
		TextView nameView;
		TextView timeView;
		TextView contentView;

		public ViewHolder(View convertView) {
			headImage = (AddVImageView) convertView.findViewById(R.id.ivHeadurl);
			nameView = (TextView) convertView.findViewById(R.id.tvName);
			timeView = (TextView) convertView.findViewById(R.id.tv_time);
			contentView = (TextView) convertView.findViewById(R.id.tv_content);
		}
	}
}
