/*
 * Renders room comments as list rows, each either a voice clip or formatted text, plus an optional
 * block of replies. getView keeps one LeftItemHolder per row view and rebinds it on every call.
 * bind picks the row kind through getMessageType and hides the view that doesn't apply, because a
 * recycled row may carry the other kind. The inherited playingPos and playingIndex are passed to
 * both the voice view and the reply layout.
 */
package com.lorvario.microinterviews.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.widget.view.AddVImageView;
import com.lorvario.microinterviews.entity.CommentNode;
import com.lorvario.microinterviews.util.ui.MvFollowLinearlayout;
import com.lorvario.microinterviews.util.ui.TextViewFixTouchConsume;
import com.lorvario.square.adapter.VoicePlayAdapter;
import com.lorvario.square.entity.VoiceInfo;
import com.lorvario.square.util.PlayVoiceUtilView;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.SymbolLinkFormatter;
import com.lorvario.util.SymbolLinkParser;
import com.lorvario.util.TimeUtil;
import com.lorvario.util.ViewUtil;
import com.zenribex.chat.util.ChatHelper;

import java.util.List;

public class MvRoomLeftAdapter extends VoicePlayAdapter<CommentNode> {
	private TJRBaseActionBarActivity activity;
	private ChatHelper textFormatter;
	private int layoutId;

	public MvRoomLeftAdapter(TJRBaseActionBarActivity activity) {
		super(activity);
		this.activity = activity;
		this.layoutId = R.layout.mv_room_item_left;
		textFormatter = ChatHelper.getInstance(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LeftItemHolder holder;
		if (convertView == null) {
			convertView = ViewUtil.inflate(activity, layoutId);
			holder = new LeftItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (LeftItemHolder) convertView.getTag();
		}
		holder.bind(convertView, position);
		return convertView;
	}

	public class LeftItemHolder {
		TextView floorView, nameView, timeView, hostView;
		AddVImageView headImage;
		TextViewFixTouchConsume contentView;
		PlayVoiceUtilView voiceView;
		MvFollowLinearlayout followLayout;

		public LeftItemHolder(View view) {
			floorView = (TextView) view.findViewById(R.id.tvFloor);
			nameView = (TextView) view.findViewById(R.id.tvName);
			timeView = (TextView) view.findViewById(R.id.tvDateTime);
			hostView = (TextView) view.findViewById(R.id.tvIsHost);
			headImage = (AddVImageView) view.findViewById(R.id.ivHeadurl);
			voiceView = (PlayVoiceUtilView) view.findViewById(R.id.rlVoice);
			contentView = (TextViewFixTouchConsume) view.findViewById(R.id.tvCommentText);
			followLayout = (MvFollowLinearlayout) view.findViewById(R.id.llFollow);
		}

		public void bind(View view, int position) {
			CommentNode comment = getItemAt(position);

			// The floor number is shown with the 楼 suffix, e.g. floor 3 becomes "3楼".
			floorView.setText(comment.floor + "楼");
			nameView.setText(comment.headUrl);
			
			hostView.setVisibility(comment.deleted ? View.VISIBLE : View.GONE);

			timeView.setText(TimeUtil.formatTime(TimeUtil.parse(comment.badge)));
			displayAvatar(headImage, comment.userName, comment.likeCount, String.valueOf(comment.speakId));

			// 先清除复用view上的语音动画
			if (view != null) {
				view.clearAnimation();
			}
			// 由于view会复用,所以此处重新设置view中语音的一些属性
			if (getMessageType(comment) == 0) {
				contentView.setVisibility(View.GONE);
				voiceView.setVisibility(View.VISIBLE);
				// Voice rows hide the text view and bind the clip from getVoiceContent with its
				// length in seconds. The adapter, the row position and the current playingPos and
				// playingIndex are passed along with it.
				voiceView.bindVoice(new VoiceInfo(getVoiceContent(comment), comment.second),MvRoomLeftAdapter.this, position, -1, playingPos, playingIndex);
			} else {
				// A text row that reuses a view whose voice view is in state 2 resets it to state
				// 0 before hiding it, so the hidden view does not keep that state.
				if (voiceView != null  && voiceView.getState() == 2) {
					voiceView.setState(0);
				}
				voiceView.setVisibility(View.GONE);
				if (TextUtils.isEmpty(comment.content)) {
					contentView.setVisibility(View.GONE);
				} else {
					contentView.setVisibility(View.VISIBLE);
					// Text is first run through SymbolLinkFormatter with the links
					// SymbolLinkParser finds, then through ChatHelper.parseFaces with 0.5. The
					// movement method is then set so the resulting spans receive touches.
					contentView.setText(textFormatter.parseFaces(SymbolLinkFormatter.format(comment.content,SymbolLinkParser.parse(comment.content), false,activity), 0.5));
					contentView.setMovementMethod(TextViewFixTouchConsume.ClickableLinkMovement.getInstance());
				}
			}

			List<CommentNode> commentNodes = comment.replies;
			// Replies are shown only for a non-null, non-empty list; otherwise the layout is
			// hidden so a recycled row drops the earlier row's replies.
			if (commentNodes != null && commentNodes.size() > 0) {
				followLayout.setVisibility(View.VISIBLE);
				followLayout.populate(activity, commentNodes, comment.state, MvRoomLeftAdapter.this, position, playingPos,
						playingIndex);
			} else {
				followLayout.setVisibility(View.GONE);
			}

		}

	}

	/** 0 为语音消息，1 为文字消息 **/
	private int getMessageType(CommentNode msg) {
		// Content containing "[tjr_voice]=" anywhere counts as voice (0); null content, or content
		// without that marker, is text (1).
		return msg.content == null || msg.content.indexOf("[tjr_voice]=") == -1 ? 1 : 0;
	}

	/** 获取语音内容 **/
	private String getVoiceContent(CommentNode msg) {
		if (msg.content != null) {
			String[] audios = msg.content.split("=");
			// The content is split on every "=", so only content with exactly one "=" yields a
			// payload. "[tjr_voice]=abc" gives "abc", while "[tjr_voice]=a=b" and "[tjr_voice]="
			// both fall through to the empty string.
			if (msg.content.indexOf("[tjr_voice]=") != -1 && audios != null && audios.length == 2) {
				return audios[1];
			}
		}
		return "";
	}
}
