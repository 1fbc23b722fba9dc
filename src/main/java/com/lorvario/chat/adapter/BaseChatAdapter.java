package com.lorvario.chat.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorvario.R;
import com.lorvario.http.util.HeadImageLoader;
import com.lorvario.http.widget.view.AddVImageView;
import com.lorvario.voice.VoicePlayer;

import java.io.File;
import java.util.List;

/**
 * Rows of a chat over its messages: the senders' heads, and one voice player for the list; the
 * row that plays (playCallback, -1 for none) shows it in its voice view.
 */
public abstract class BaseChatAdapter<T> extends BaseAdapter implements VoicePlayer {
	protected List<T> items;
	protected int playCallback = -1;
	private final HeadImageLoader headLoader = new HeadImageLoader(R.drawable.ic_head_default_photo);
	private MediaPlayer player;

	public BaseChatAdapter(Context context) {
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getChatItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public T getChatItem(int position) {
		return position >= 0 && position < getCount() ? items.get(position) : null;
	}

	/** Draws the rows again. */
	public void reload() {
		notifyDataSetChanged();
	}

	protected void bindHead(AddVImageView view, String url, int vipType, String userId) {
		headLoader.displayVImage(view, url, vipType, userId);
	}

	/** Keeps the picture's address on its view. */
	protected void bindImage(String url, ImageView view) {
		view.setTag(url);
	}

	/** Plays a downloaded voice message; its row shows it playing until it ends. */
	@Override
	public void play(File file, int position) {
		try {
			if (player != null) {
				player.release();
			}
			player = new MediaPlayer();
			player.setDataSource(file.getPath());
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					playCallback = -1;
					notifyDataSetChanged();
				}
			});
			player.prepare();
			player.start();
			playCallback = position;
		} catch (Exception e) {
			playCallback = -1;
		}
		notifyDataSetChanged();
	}
}
