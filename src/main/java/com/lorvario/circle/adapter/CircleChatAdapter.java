/*
 * Renders circle chat messages into one reused row layout and keeps a single MediaPlayer for voice
 * clips. Messages come in through addMessage, addMessages and updateMessage, the last replacing a
 * pending row by its verifyInfo. getView derives the kind and body from the say text and shows
 * tips and the unread divider as a centred line. Otherwise it fills the sender row and one content
 * view by kind. The hosting activity must implement Resender because the resend click casts to it,
 * and stopPlaying and release let the screen halt and free the player.
 */
package com.lorvario.circle.adapter;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.circle.entity.CircleChat;
import com.lorvario.circle.util.CircleChatTypeEnum;
import com.lorvario.http.model.User;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.http.model2.ResultList;
import com.lorvario.util.ViewUtil;
import com.zenribex.chat.util.ChatHelper;

/**
 * Rows of a circle chat room. A row shows the sender, and the say text by its kind: text with
 * faces, a picture, a voice clip (tap plays it), a stock card, or a centred tip or unread
 * divider. Own messages sit on the right; a failed one (state -1) offers a resend, through the
 * screen (a circle or private chat room).
 */
public class CircleChatAdapter extends BaseImageListAdapter<CircleChat> {

	/**
	 * The adapter casts its activity to this type when the failed-state view is tapped, so a host
	 * that does not implement it throws ClassCastException at that point.
	 */
	public interface Resender {
		void resendMessage(CircleChat chat);
	}

	private final Activity activity;
	private final User user;
	private final ChatHelper faces;
	/**
	 * At most one player exists at a time; it is null until the first clip plays and again after
	 * release or a failed play.
	 */
	private MediaPlayer player;

	public CircleChatAdapter(Activity activity, User user, int role) {
		this.activity = activity;
		this.user = user;
		this.faces = ChatHelper.getInstance(activity);
	}

	/** Appends a message and refreshes the list. */
	public void addMessage(CircleChat chat) {
		add(chat);
		notifyDataSetChanged();
	}

	/** Appends messages and refreshes the list. */
	public void addMessages(ResultList<CircleChat> chats) {
		addAll(chats);
		notifyDataSetChanged();
	}

	/** Replaces the row with the same verifyInfo (a pending own message), else appends. */
	public void updateMessage(CircleChat chat) {
		// A chat without verifyInfo, or one that matches no row, is appended instead; only the
		// first matching row is replaced.
		if (items != null && chat.verifyInfo != null) {
			for (int i = 0; i < items.size(); i++) {
				if (chat.verifyInfo.equals(items.get(i).verifyInfo)) {
					items.set(i, chat);
					notifyDataSetChanged();
					return;
				}
			}
		}
		addMessage(chat);
	}

	public void stopPlaying() {
		// Stops only a clip that is playing; the player stays allocated until release.
		if (player != null && player.isPlaying())
			player.stop();
	}

	public void release() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	private void play(String path) {
		try {
			// Frees any previous player first, so tapping a second voice clip stops the first.
			release();
			player = new MediaPlayer();
			player.setDataSource(path);
			// prepare is synchronous and runs on the thread that handled the tap; any exception
			// frees the player and nothing plays.
			player.prepare();
			player.start();
		} catch (Exception e) {
			release();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row layout is reused across message kinds, so each branch below resets the
		// visibility and listeners that other kinds change.
		View view = convertView != null ? convertView : ViewUtil.inflate(activity, R.layout.circle_chat_item);
		final CircleChat chat = getItemAt(position);
		TextView time = (TextView) view.findViewById(R.id.tvTime);
		TextView tip = (TextView) view.findViewById(R.id.tvTip);
		LinearLayout row = (LinearLayout) view.findViewById(R.id.llRow);
		ImageView head = (ImageView) view.findViewById(R.id.ivHead);
		TextView name = (TextView) view.findViewById(R.id.tvName);
		TextView content = (TextView) view.findViewById(R.id.tvContent);
		ImageView image = (ImageView) view.findViewById(R.id.ivImage);
		TextView failed = (TextView) view.findViewById(R.id.tvFailed);

		time.setVisibility(chat.showTime ? View.VISIBLE : View.GONE);
		time.setText(chat.createTime);
		CircleChatTypeEnum kind = CircleChatTypeEnum.getEnum(chat.say);
		String body = CircleChatTypeEnum.getContent(chat.say);
		// Tip rows show the body, and the unread divider shows a fixed text. The sender row is
		// hidden and the method returns early, so none of the sender views are touched for these
		// rows.
		if (kind == CircleChatTypeEnum.SAY_UNREAD_MESSAGE || kind == CircleChatTypeEnum.SAY_TIP) {
			row.setVisibility(View.GONE);
			tip.setVisibility(View.VISIBLE);
			tip.setText(kind == CircleChatTypeEnum.SAY_TIP ? body : "以下为新消息");
			return view;
		}
		tip.setVisibility(View.GONE);
		row.setVisibility(View.VISIBLE);
		// A message is treated as the user's own when its userId matches the current user; with a
		// null user every message sits on the left and no resend shows.
		boolean mine = user != null && chat.userId == user.getUserId();
		row.setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
		loadImage(chat.headurl, head);
		name.setText(chat.name);
		// Resend shows only on own messages with state -1; the listener is set on every row, but
		// only a visible view can be tapped.
		failed.setVisibility(mine && chat.state == -1 ? View.VISIBLE : View.GONE);
		failed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Resender) activity).resendMessage(chat);
			}
		});
		// Reset to the text layout before the switch, because a reused row may have shown a
		// picture or a voice label before.
		image.setVisibility(View.GONE);
		content.setVisibility(View.VISIBLE);
		content.setOnClickListener(null);
		// The body is split on commas for the multi-field kinds; e.g. a voice body "p,12" gives
		// the clip path p and the label 12".
		String[] parts = body.split(",");
		switch (kind) {
		case SAY_IMG:
			// url,height,width
			content.setVisibility(View.GONE);
			image.setVisibility(View.VISIBLE);
			loadImageDeferred(parts[0], image);
			break;
		case SAY_VOICE:
			// path,seconds
			final String path = parts[0];
			// Without a seconds part the label is empty, but the clip still plays on tap.
			content.setText(parts.length > 1 ? parts[1] + "\"" : "");
			content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					play(path);
				}
			});
			break;
		case SAY_FDM:
			// name,code,low,price of a stock
			content.setText(body.replace(",", " "));
			break;
		default:
			// Plain text and every kind not listed above go through the face helper.
			content.setText(faces.parseFaces(body, 0.5));
			break;
		}
		return view;
	}
}
