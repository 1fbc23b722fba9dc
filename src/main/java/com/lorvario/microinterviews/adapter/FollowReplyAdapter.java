/*
 * Lists follow-up replies one line each and, when moreCount is positive, adds one extra row that
 * reads a count of further replies. getView builds a fresh view on every call. Voice replies show
 * a colored name prefix plus a voice player bound to the listener and the paging values given to
 * the constructor. Text replies show the prefix followed by the content with faces parsed. items
 * is kept as the reference passed in, and together with moreCount it sets getCount.
 */
package com.lorvario.microinterviews.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.microinterviews.entity.CommentNode;
import com.lorvario.square.entity.VoiceInfo;
import com.lorvario.square.util.PlayVoiceUtilView;
import com.zenribex.chat.util.ChatHelper;

import java.util.List;

/**
 * 跟评Adapter
 */
public class FollowReplyAdapter extends BaseAdapter {

	private Context context;
	private List<CommentNode> items;
	private LayoutInflater inflater;
	private PlayVoiceUtilView.OnCommentActionListener playListener;  
	private ChatHelper chatHelper;

	/**
	 * moreCount is fixed at construction and drives both the presence of the extra row and its
	 * label.
	 */
	private int moreCount;
	/**
	 * pageIndex, pageSize and sourceType are stored only to be handed to bindVoice for each voice
	 * row.
	 */
	private int pageIndex;
	private int pageSize;
	private int sourceType;

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	/**
	 * 跟评Adapter的构造方法
	 * 
	 * @param context
	 *            上下文
	 * @param items
	 *            跟评item
	 * @param count
	 *            更多的数据条目数
	 * @param playListener
	 *            语音播放监听器
	 */
	public FollowReplyAdapter(Context context, List<CommentNode> items,
			int count, PlayVoiceUtilView.OnCommentActionListener playListener,
			int pageIndex, int pageSize, int sourceType) {
		this.context = context;
		this.items = items;
		this.moreCount = count;
		this.playListener = playListener;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.sourceType = sourceType;
		chatHelper = ChatHelper.getInstance(context);

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// For example three replies with moreCount 5 give 4 rows, with moreCount 0 they give 3,
		// and a null list gives 0.
		return items == null ? 0 : moreCount > 0 ? items.size() + 1 : items
				.size();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// The "more" row comes right after the last reply when moreCount is positive.
		if (moreCount > 0 && position == items.size()) {
			// For example moreCount 12 labels the row "更多12条评论".
			view = inflater.inflate(R.layout.list_follow_item_more, null);
			((TextView) view).setText("更多" + moreCount + "条评论");
		} else {
			CommentNode item = getItemAt(position);

			// A new row is inflated each time and convertView is not used, so nothing carries over
			// from another position.
			view = inflater.inflate(R.layout.list_follow_item, null);
			TextView content = (TextView) view.findViewById(R.id.tvContent);
			PlayVoiceUtilView voicePlayer = (PlayVoiceUtilView) view
					.findViewById(R.id.rlVoice);
			if (getViewType(item) == 0) {
				renderPrefix(item, content);
				voicePlayer.setVisibility(View.VISIBLE);
				voicePlayer
						.bindVoice(new VoiceInfo(getVoiceUrl(item), item.second),
								playListener, pageIndex, position, pageSize, sourceType);
			} else {
				renderContent(item, content);
				voicePlayer.setVisibility(View.GONE);
			}
		}

		return view;
	}

	private int getViewType(CommentNode item) {
		// A null content is treated as a text item.
		if (item.content != null && item.content.indexOf("[tjr_voice]=") != -1) {
			return 0;
		}
		return 1;
	}

	/**
	 * Returns the part after "=" only when content splits into exactly two parts. For example
	 * "[tjr_voice]=v.amr" gives "v.amr"; any other shape gives "".
	 */
	private String getVoiceUrl(CommentNode item) {
		String voiceUrl = "";
		if (item.content != null) {
			String[] arrary = item.content.split("=");
			if (item.content.indexOf("[tjr_voice]=") != -1 && arrary != null
					&& arrary.length == 2) {
				voiceUrl = arrary[1];
			}
		}
		return voiceUrl;
	}

	/**
	 * Writes "sender回复target: " with both names colored, then appends the content for a text item.
	 * For example headUrl "A", replyName "B" and content "hi" give "A回复B: hi"; with no replyName
	 * the result is "A: hi".
	 */
	private void renderContent(CommentNode item, TextView text) {
		if (item != null) {
			SpannableString sendUser = null, replyUser = null;
			if (item.headUrl != null) {
				sendUser = new SpannableString(item.headUrl);
				sendUser.setSpan(new ForegroundColorSpan(context
						.getResources().getColor(R.color.square_name_color)),
						0, sendUser.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (item.replyName != null && !"".equals(item.replyName)) {
				replyUser = new SpannableString(item.replyName);
				replyUser.setSpan(new ForegroundColorSpan(context
						.getResources().getColor(R.color.square_name_color)),
						0, replyUser.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			text.setText(sendUser == null ? "" : sendUser);
			if (replyUser != null) {
				text.append("回复");
				text.append(replyUser);
			}
			text.append(": ");
			if(getViewType(item)==1 && item.content != null)
				text.append(chatHelper.parseFaces(item.content, 0.5));
		}
	}

	/**
	 * Writes the same prefix as renderContent but stops after ": ", leaving the body to the voice
	 * player.
	 */
	private void renderPrefix(CommentNode item, TextView text) {
		if (item != null) {
			SpannableString sendUser = null, replyUser = null;
			if (item.headUrl != null) {
				sendUser = new SpannableString(item.headUrl);
				sendUser.setSpan(new ForegroundColorSpan(context
						.getResources().getColor(R.color.square_name_color)),
						0, sendUser.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (item.replyName != null && !"".equals(item.replyName)) {
				replyUser = new SpannableString(item.replyName);
				replyUser.setSpan(new ForegroundColorSpan(context
						.getResources().getColor(R.color.square_name_color)),
						0, replyUser.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			text.setText(sendUser == null ? "" : sendUser);
			if (replyUser != null) {
				text.append("回复");
				text.append(replyUser);
			}
			text.append(": ");
		}
	}

	/**
	 * Callers must pass an index below items.size(); the extra "more" row has no item behind it.
	 */
	public CommentNode getItemAt(int position) {
		return items.get(position);
	}

}
