/*
 * Shows article comments in a list built on VoicePlayAdapter, where each row holds either a voice
 * player or text with faces parsed by ChatHelper. getView recycles rows through a holder kept in
 * the view tag, and bind fills the reply label, the body, the avatar, the name and the formatted
 * time. Voice rows hand the player this adapter, the position and playingPos, so the player can
 * compare its own row with the one currently playing.
 */
package com.lorvario.hotnews.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.widget.view.AddVImageView;
import com.lorvario.hotnews.entity.HotNewsComment;
import com.lorvario.square.adapter.VoicePlayAdapter;
import com.lorvario.square.util.PlayVoiceUtilView;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.TimeUtil;
import com.lorvario.util.ViewUtil;
import com.zenribex.chat.util.ChatHelper;

public class HotNewsCommentAdapter extends VoicePlayAdapter<HotNewsComment> {

	private TJRBaseActionBarActivity activity;
	private ChatHelper richTextFormatter;

	public HotNewsCommentAdapter(TJRBaseActionBarActivity activity) {
		super(activity);
		this.activity = activity;
		// The formatter is fetched once for each adapter and reused for every row.
		richTextFormatter = ChatHelper.getInstance(this.activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder;
		if (convertView == null) {
			convertView = ViewUtil.inflate(activity, R.layout.hot_news_comment_item);
			holder = new CommentViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}

		holder.bind(position);
		return convertView;
	}

	class CommentViewHolder {
		AddVImageView avatar;
		TextView name, replyName, time, content;
		PlayVoiceUtilView voicePlayer;

		public CommentViewHolder(View view) {
			avatar = (AddVImageView) view.findViewById(R.id.ivPhoto);
			name = (TextView) view.findViewById(R.id.tvName);
			replyName = (TextView) view.findViewById(R.id.tvReplyName);
			time = (TextView) view.findViewById(R.id.tvTime);
			content = (TextView) view.findViewById(R.id.tvContent);

			voicePlayer = (PlayVoiceUtilView) view.findViewById(R.id.rlVoice);
		}

		public void bind(int position) {
			HotNewsComment item = getItemAt(position);
			if (item != null) {

				// The reply label appears only when the reply user id is positive and the reply
				// name is non-empty. An id of 0, which is the default when the key is missing,
				// hides it.
				if (item.getReplyUserId() > 0 && !TextUtils.isEmpty(item.getReplyName())) {
					this.replyName.setVisibility(View.VISIBLE);
					this.replyName.setText("回复@" + item.getReplyName());
				} else {
					this.replyName.setVisibility(View.GONE);
				}

				// voice is non-null only when the parser accepted the comment's fUrl, so that
				// alone decides between player and text.
				if (item.getVoice() != null) {
					content.setVisibility(View.GONE);
					voicePlayer.setVisibility(View.VISIBLE);

					voicePlayer.bindVoice(item.getVoice(), HotNewsCommentAdapter.this, position, 0, playingPos, 0);
				} else {
					// A player left in state 2 by an earlier item is reset to state 0 before it is
					// hidden, so the recycled row does not carry that state over.
					if (voicePlayer != null && voicePlayer.getState() == 2) {
						voicePlayer.setState(0);
					}
					voicePlayer.setVisibility(View.GONE);
					content.setVisibility(View.VISIBLE);

					content.setText(richTextFormatter.parseFaces(item.getContent(), 0.5));
				}

				displayAvatar(avatar, item.getHeadUrl(), item.getIsVip(), String.valueOf(item.getUserId()));
				name.setText(item.getUserName());
				// updateTime is kept as a string; TimeUtil parses it and then formats it for
				// display.
				time.setText(TimeUtil.formatTime(TimeUtil.parse(item.getUpdateTime())));
			}
		}
	}

}
