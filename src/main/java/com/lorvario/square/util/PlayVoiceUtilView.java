/*
 * A clickable row item with one duration label and a three-value state: idle, loading or playing.
 * bindVoice copies the row's voice, listener, position and index, and derives the state from the
 * list's playing pair. onClick then stops playback, plays a cached file, or downloads into the
 * cache on a new thread and posts the result back to the main thread. Playback is driven only
 * through the listener's stop, play, setExpectedFileName and playIfMatches calls.
 */
package com.lorvario.square.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.square.entity.VoiceInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One voice clip in a list row: shows its length; a tap plays it through the list's player
 * (fetching it into the cache first) or stops it while it plays.
 */
public class PlayVoiceUtilView extends LinearLayout implements View.OnClickListener {
	public static final int STATE_IDLE = 0;
	public static final int STATE_LOADING = 1;
	public static final int STATE_PLAYING = 2;

	/**
	 * Implemented by the adapter that owns the one player of the list.
	 */
	public interface OnCommentActionListener {
		void stop();

		void play(File localFile, int position, int index);

		void playIfMatches(File localFile, int position, int index);

		void setExpectedFileName(String fileName);
	}

	/**
	 * Built on the main looper, so download results posted from the worker thread run where views
	 * may be touched.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private final TextView durationText;
	private VoiceInfo voice;
	private OnCommentActionListener listener;
	private int position;
	private int index;
	private int state;

	public PlayVoiceUtilView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		durationText = new TextView(context);
		addView(durationText);
		setOnClickListener(this);
	}

	public void bindVoice(VoiceInfo voice, OnCommentActionListener listener, int position, int index, int playingPos,
			int playingIndex) {
		this.voice = voice;
		this.listener = listener;
		this.position = position;
		this.index = index;
		durationText.setText(voice == null ? "" : voice.duration + "\"");
		// Rows are recycled, so the state is recomputed on every bind; only the row whose position
		// and index both equal the playing pair shows as playing.
		setState(position == playingPos && index == playingIndex ? STATE_PLAYING : STATE_IDLE);
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
		setSelected(state == STATE_PLAYING);
		// A disabled view takes no clicks, so while loading, a second tap cannot start a second
		// download.
		setEnabled(state != STATE_LOADING);
	}

	@Override
	public void onClick(View v) {
		if (voice == null || voice.url == null || listener == null)
			return;
		if (state == STATE_PLAYING) {
			listener.stop();
			return;
		}
		// The cache name is the URL's last path segment: ".../v/123.amr" gives
		// cache/voice/123.amr.
		final File file = new File(new File(getContext().getCacheDir(), "voice"), voice.url.substring(voice.url.lastIndexOf('/') + 1));
		if (file.exists()) {
			listener.play(file, position, index);
			return;
		}
		setState(STATE_LOADING);
		listener.setExpectedFileName(file.getName());
		final String url = voice.url;
		// These are copies of the fields, so a rebind during the download does not change which
		// row the result is reported for.
		final OnCommentActionListener target = listener;
		final int pos = position, idx = index;
		new Thread() {
			@Override
			public void run() {
				final boolean ok = download(url, file);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						setState(STATE_IDLE);
						if (ok)
							target.playIfMatches(file, pos, idx);
					}
				});
			}
		}.start();
	}

	/** Fetches url into file through a ".part" file; false when it could not be had. */
	public static boolean download(String url, File file) {
		File part = new File(file.getPath() + ".part");
		try {
			file.getParentFile().mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			out.close();
			in.close();
			// Renaming only at the end means a file at the final name is always whole, which is
			// why onClick trusts file.exists().
			return part.renameTo(file);
		} catch (Exception e) {
			e.printStackTrace();
			part.delete();
			return false;
		}
	}
}
