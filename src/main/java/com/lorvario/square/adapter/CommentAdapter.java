/*
 * Shows a topic's comments as list rows, inflating a new row view on every getView call. getCount
 * adds one row when maxVisible is 3 or more, and position 2 is always the "more comments" row.
 * Every other row renders a comment. A voice comment gets a colored name header and a
 * PlayVoiceUtilView bound with the listener and the voice values given to the constructor; a text
 * comment gets the header followed by its text.
 */
package com.lorvario.square.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.square.entity.SquareComment;
import com.lorvario.square.util.PlayVoiceUtilView;
import com.zenribex.chat.util.ChatHelper;

import java.util.List;

/**
 * 话题详情 评论 适配器
 */
public class CommentAdapter extends BaseAdapter {
	private Context context;
	private List<SquareComment> comments;
	private int maxVisible;
	private ChatHelper chatHelper;
	private PlayVoiceUtilView.OnCommentActionListener voiceListener;
	/**
	 * voiceIndex, voiceUnused and voiceTag are passed unchanged to bindVoice for every voice row.
	 */
	private int voiceIndex;
	private int voiceUnused;
	private int voiceTag;
	private LayoutInflater inflater;
	public CommentAdapter(Context context, List<SquareComment> comments,
			int maxVisible, PlayVoiceUtilView.OnCommentActionListener voiceListener,
			int voiceIndex, int voiceUnused, int voiceTag, Handler mHnadler) {
		this.context = context;
		this.comments = comments;
		this.maxVisible = maxVisible;
		this.voiceListener = voiceListener;
		this.voiceIndex = voiceIndex;
		this.voiceUnused = voiceUnused;
		this.voiceTag = voiceTag;
		chatHelper = ChatHelper.getInstance(this.context);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		if (comments == null) {
			return 0;
		}
		// With maxVisible 3 or more, the count includes the extra "more" row. For example, 4
		// comments with maxVisible 5 give 5 rows.
		if (maxVisible >= 3) {
			return comments.size() + 1;
		} else {
			return comments.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return getComment(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View cellView;
		
		// Position 2 is the "more" row whatever the count. Its label shows maxVisible minus 2,
		// floored at 0, so maxVisible 5 gives "更多3条评论".
		if (position == 2) {
			cellView = inflater.inflate(R.layout.list_follow_item_more, null);
			((TextView) cellView).setText("更多"
					+ Math.max(maxVisible - 2, 0) + "条评论");
		} else {
			SquareComment comment = getComment(position);
			if (comment != null) {
				cellView = inflater.inflate(R.layout.list_follow_item, null);
				TextView content = (TextView) cellView.findViewById(R.id.tvContent);
				PlayVoiceUtilView playVoiceUtilView = (PlayVoiceUtilView) cellView.findViewById(R.id.rlVoice);
				// A voice comment gets only the name header as text; its audio is handled by
				// playVoiceUtilView, which also receives the row position.
				if (comment.voice != null) {
					playVoiceUtilView.setVisibility(View.VISIBLE);
					setCommentHeader(comment, content);
					playVoiceUtilView.bindVoice(comment.voice, 
						voiceListener, voiceIndex, position, voiceUnused, voiceTag);
				} else {
					playVoiceUtilView.setVisibility(View.GONE);
					setCommentBody(comment, content);
				}
			} else {
				// With no comment at this position, the recycled view passed in is returned
				// unchanged.
				cellView = view;
			}
			
		}
		
		return cellView;
	}
	/**
	 * Builds the user name, then "回复" and the reply target when replyName is non-empty, then ": ".
	 * Both names are colored with square_name_color over their full length, and a null userName
	 * starts the text empty.
	 */
	private void setCommentHeader(SquareComment comment, TextView content) {
		Spannable replyName = null;
		Spannable userName = null;
		
		if (comment != null) {
			if (comment.userName != null) {
				userName = new SpannableString(comment.userName);
				userName.setSpan(new ForegroundColorSpan(context.getResources().getColor(
						R.color.square_name_color)), 0, userName.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (comment.replyName != null && !"".equals(comment.replyName)) {
				replyName = new SpannableString(comment.replyName);
				replyName.setSpan(new ForegroundColorSpan(context.getResources().getColor(
						R.color.square_name_color)), 0, replyName.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			content.setText(userName==null?"":userName);
			if (replyName != null) {
				content.append("回复");
				content.append(replyName);
			}
			content.append(": ");
		}
	}
	/**
	 * Builds the same header as setCommentHeader and then appends comment.say through
	 * chatHelper.parseFaces, but only when the comment has no voice, which getView already
	 * ensures.
	 */
	private void setCommentBody(SquareComment comment, TextView content) {
		Spannable replyName = null;
		Spannable userName = null;
		
		if (comment != null) {
			if (comment.userName != null) {
				userName = new SpannableString(comment.userName);
				userName.setSpan(new ForegroundColorSpan(context.getResources().getColor(
						R.color.square_name_color)), 0, userName.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (comment.replyName != null && !"".equals(comment.replyName)) {
				replyName = new SpannableString(comment.replyName);
				replyName.setSpan(new ForegroundColorSpan(context.getResources().getColor(
						R.color.square_name_color)), 0, replyName.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			content.setText(userName==null?"":userName);
			if (comment.replyName != null
					&& !"".equals(comment.replyName)) {
				content.append("回复");
				content.append(replyName);
			}
			

			content.append(": ");
			if (comment.voice == null) {
				content.append(chatHelper.parseFaces(comment.say, 0.5));
			}
		}
	}
	
	/**
	 * Plain list lookup; an index outside the list makes List.get throw IndexOutOfBoundsException.
	 */
	public SquareComment getComment(int index) {
		return comments.get(index);
	}
	

}
