/*
 * A chat bubble that plays a received voice message. setVoiceEntity binds the player, file cache,
 * list position and voice URL, and finds the child views that setSecond, setState and
 * showStaticIcon then use, so it must run before them. loadAndPlay removes the marker from the URL
 * to get a file name. It plays the cached file and shows the progress bar, or it starts a download
 * task that holds this view. The bubble's width grows with the message length in seconds, and
 * state 0 is idle, 1 is loading and any other value animates the icon.
 */
package com.lorvario.chat.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.chat.task.BaseDownloadTask;
import com.lorvario.voice.VoicePlayer;
import com.lorvario.util.ImageFileCache;
import com.lorvario.http.util.HttpLogger;

import java.io.File;

public class ChatLeftPlayVoiceView extends RelativeLayout {
	/**
	 * 0 shows the still icon, 1 shows the progress bar, and any other value runs the play
	 * animation.
	 */
	int state;
	private TextView secondView;
	private ProgressBar progressBar;
	private Animation playAnimation;
	private String filePath;
	private int second;
	/**
	 * Stays -1 until setVoiceEntity supplies the list position that is passed to the player.
	 */
	int position = -1;

	public VoicePlayer voiceLoadAndPlay;
	Context context;
	ImageFileCache fileCache;
	private ImageView playIcon;
	private String furl;
	/**
	 * Holds the most recent download so a new request can cancel it first.
	 */
	private BaseDownloadTask downloadTask;

	public ChatLeftPlayVoiceView(Context context) {
		this(context, null);
	}

	public ChatLeftPlayVoiceView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ChatLeftPlayVoiceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setOnClickListener(new LeftVoiceClickListener(this));
	}

	/**
	 * Stops the icon's frame animation and rewinds it to frame 0 only when it is running. It then
	 * restores the background to full opacity and clears the view animation that
	 * startPlayAnimation began, which requires a background to be set.
	 */
	private void resetPlayState() {
		Drawable drawable = playIcon.getDrawable();
		if (drawable != null) {
			if (drawable instanceof AnimationDrawable) {
				if (((AnimationDrawable) drawable).isRunning()) {
					((AnimationDrawable) drawable).stop();
					((AnimationDrawable) drawable).selectDrawable(0);
				}
			}
		}
		getBackground().setAlpha(255);
		this.clearAnimation();
	}

	/**
	 * Starts the icon's frames if they are not already running and runs the alpha animation loaded
	 * in setVoiceEntity on the whole bubble.
	 */
	private void startPlayAnimation() {
		AnimationDrawable drawable = (AnimationDrawable) playIcon.getDrawable();
		if (drawable instanceof AnimationDrawable) {
			if (drawable != null && !drawable.isRunning()) {
				drawable.start();
			}
		}
		this.startAnimation(playAnimation);
	}

	/**
	 * The result is truncated to an int: at a density of 2.0, 50 dip gives 100 px.
	 */
	public int dipToPx(Resources res, int dip) {
		DisplayMetrics displayMetrics = res.getDisplayMetrics();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, displayMetrics);
	}

	protected void loadAndPlay() {
		// The cache is created here only when setVoiceEntity was given null.
		if (fileCache == null) {
			fileCache = new ImageFileCache(context);
		}

		HttpLogger.log(Log.VERBOSE, "furl " + furl);
		if (furl != null) {
			HttpLogger.log(Log.VERBOSE, "sd " + Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()));
			// Playback and download both need mounted external storage; otherwise only a toast
			// appears.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				// voice urls carry the file name after a "[tjr_voice]=" marker
				if (furl.indexOf("[tjr_voice]=") != -1) {
					// Every occurrence of the marker is removed: "[tjr_voice]=a.amr" gives
					// "a.amr". A URL without the marker does nothing.
					String filename = furl.replace("[tjr_voice]=", "");
					File file = fileCache.getFile(filename);
					HttpLogger.log(Log.VERBOSE, "file.exists() " + file.exists());
					if (!file.exists()) {
						HttpLogger.log(Log.VERBOSE, "下载filename " + filename);
						// Cancelling the previous task first keeps at most one download running
						// per bubble when it is tapped repeatedly.
						HttpLogger.cancelTask(downloadTask);
						downloadTask = new LeftVoiceDownloadTask(this, filename, fileCache, filename);
						downloadTask.execute(new Long[0]);
					} else {
						// Without a player the cached file is found but nothing plays and the
						// state stays unchanged.
						if (voiceLoadAndPlay != null) {
							voiceLoadAndPlay.play(file, position);
							setState(1);
						}
					}
				}
			} else {
				HttpLogger.showToast(context, "没有sd卡", 80);
			}
		}
	}

	/**
	 * Background and icon resources are replaced only for ids above zero, and the alpha animation
	 * is loaded once and reused on later calls. The bubble starts animated only when pos equals
	 * playingPosition; otherwise it shows the still first frame.
	 */
	public void setVoiceEntity(VoicePlayer voiceLoadAndPlay, ImageFileCache fileCache, int background, int playIcon, int pos, int playingPosition, int second, String furl) {
		this.voiceLoadAndPlay = voiceLoadAndPlay;
		this.fileCache = fileCache;
		this.position = pos;
		this.furl = furl;
		if (background > 0) {
			setBackgroundResource(background);
		}
		this.playIcon = (ImageView) findViewById(R.id.ivPlay);
		if (playIcon > 0) {
			this.playIcon.setImageResource(playIcon);
		}
		if (playAnimation == null) {
			playAnimation = AnimationUtils.loadAnimation(context, R.anim.play_voice_alpha);
		}
		showStaticIcon();
		progressBar = (ProgressBar) findViewById(R.id.pb);
		progressBar.setVisibility(View.GONE);
		secondView = (TextView) findViewById(R.id.tvSecond);
		setSecond(second);
		setState(pos == playingPosition ? 2 : 0);
	}

	/**
	 * Shows frame 0 without stopping a running animation; resetPlayState does the stopping.
	 */
	public void showStaticIcon() {
		Drawable drawable = playIcon.getDrawable();
		if (drawable instanceof AnimationDrawable) {
			if (drawable != null) {
				((AnimationDrawable) drawable).selectDrawable(0);
			}
		}
	}

	public String getFilePath() {
		return filePath;
	}

	public String getFurl() {
		return furl;
	}

	public int getSecond() {
		return second;
	}

	public VoicePlayer getVoiceLoadAndPlay() {
		return voiceLoadAndPlay;
	}

	public void setFurl(String furl) {
		this.furl = furl;
	}

	/**
	 * The raw value is stored, but the width uses a floor of 18 seconds. For example, 30 gives
	 * 140*30/60 = 70 dip plus 50 dip, which is 120 dip, and 0 or anything below 18 gives 42 plus
	 * 50, which is 92 dip. There is no upper limit, so 120 seconds gives 330 dip.
	 */
	public void setSecond(int second) {
		this.second = second;
		if (second <= 0) {
			secondView.setText("");
			second = 15;
		} else {
			secondView.setText(second + "''");
		}
		// The view must already have layout params, from inflation into a parent, before this is
		// called.
		ViewGroup.LayoutParams params = getLayoutParams();
		if (second < 18) {
			second = 18;
		}
		params.width = dipToPx(context.getResources(), 140 * (second) / 60) + dipToPx(context.getResources(), 50);
		setLayoutParams(params);
	}

	public void setState(int state) {
		this.state = state;
		switch (state) {
		case 0: {
			playIcon.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			resetPlayState();
			showStaticIcon();
			break;
		}
		case 1: {
			playIcon.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			break;
		}
		default: {
			playIcon.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			startPlayAnimation();
			break;
		}
		}

		// Posting the invalidate lets the redraw be requested from any thread after the visibility
		// changes.
		postInvalidate();
	}

	public void setVoiceLoadAndPlay(VoicePlayer voicePlayer) {
		this.voiceLoadAndPlay = voicePlayer;
	}
}
