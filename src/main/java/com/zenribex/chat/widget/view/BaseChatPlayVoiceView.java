/*
 * Shows a voice message's length as seconds followed by two apostrophes and plays it, when tapped,
 * on the MediaPlayer handed in by bindVoice; a tap does nothing until bindVoice has supplied both
 * a player and an address.
 */
package com.zenribex.chat.widget.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zenribex.chat.widget.adapter.BaseChatListAdapter;

/**
 * A voice row: shows the length in seconds and plays the voice through the adapter's shared
 * player when tapped. Guess: the file address follows the "[tjr_voice]=" marker of fileUrl.
 */
public class BaseChatPlayVoiceView extends TextView implements View.OnClickListener {
	private static final String VOICE_MARK = "[tjr_voice]=";
	private MediaPlayer player;
	private String voiceUrl;

	public BaseChatPlayVoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void bindVoice(BaseChatListAdapter<?> adapter, long userId, int left, int right, int position,
			MediaPlayer player, int seconds, String fileUrl) {
		this.player = player;
		int mark = fileUrl == null ? -1 : fileUrl.indexOf(VOICE_MARK);
		// With the marker present, the address is whatever follows it, so "a[tjr_voice]=b" gives
		// "b"; without it, fileUrl is used whole, null included.
		voiceUrl = mark == -1 ? fileUrl : fileUrl.substring(mark + VOICE_MARK.length());
		setText(seconds + "''");
	}

	@Override
	public void onClick(View v) {
		if (player == null || voiceUrl == null) {
			return;
		}
		try {
			// The player is shared, so reset first drops whatever it was playing or preparing and
			// makes it ready for a new source.
			player.reset();
			player.setDataSource(voiceUrl);
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			player.prepareAsync();
		} catch (Exception e) {
			// If setting the source fails, reset returns the shared player to its idle state for
			// the next tap.
			player.reset();
		}
	}
}
