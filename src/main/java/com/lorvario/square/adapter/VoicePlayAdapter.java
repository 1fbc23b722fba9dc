/*
 * Base list adapter that plays local voice files through one MediaPlayer and records the position
 * and index passed to play in playingPos and playingIndex, with -1 meaning nothing is playing.
 * play resets the player, prepares it asynchronously and stores the position. PlayPreparedListener
 * then starts playback, PlayCompletionListener clears the state and calls onPlayNext, and
 * PlayErrorListener reports failures. A receiver registered in the constructor stops playback on
 * three app broadcasts; release frees the player and unregisters it.
 */
package com.lorvario.square.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Gravity;

import com.lorvario.R;
import com.lorvario.http.model2.JsonEntity;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.square.util.PlayVoiceUtilView;
import com.lorvario.util.AppUtils;

import java.io.File;

public abstract class VoicePlayAdapter<T extends JsonEntity> extends BaseImageListAdapter<T> implements PlayVoiceUtilView.OnCommentActionListener {
	Context context;
	protected int playingPos = -1;
	protected int playingIndex = -1;
	private MediaPlayer player;
	private VoiceStopReceiver receiver;
	private String expectedFileName = "";

	public VoicePlayAdapter(Context context, int defaultDrawableId) {
		super(defaultDrawableId);
		this.context = context;
		receiver = new VoiceStopReceiver();
		receiver.register();
		if (player == null) {
			player = new MediaPlayer();
			player.setOnErrorListener(new PlayErrorListener(this));
			player.setOnCompletionListener(new PlayCompletionListener(this));
			player.setOnPreparedListener(new PlayPreparedListener(this));
			player.setVolume(1f, 1f);
			// 设置外放模式
			((Activity)this.context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
		}
	}

	public VoicePlayAdapter(Context context) {
		this(context, R.drawable.ic_head_default_photo);
	}

	private class VoiceStopReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.lorvario.mediaPlay.tryListen".equals(intent
					.getAction())) {
				stop();
			} else if ("com.lorvario.recordStart.stop".equals(intent
					.getAction())) {
				stop();
			} else if ("com.lorvario.mediaPlay.floorPlay".equals(intent
					.getAction())) {
				stop();
			}
		}

		public void register() {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.lorvario.mediaPlay.tryListen");
			filter.addAction("com.lorvario.recordStart.stop");
			filter.addAction("com.lorvario.mediaPlay.floorPlay");
			context.registerReceiver(this, filter);
		}
	}

	/**
	 * Called when a clip ends, with the finished position plus one; the default does nothing.
	 */
	public void onPlayNext(int position){
		// 留给子类实现
	}

	@Override
	public void stop() {
		// Acts only while isPlaying() is true, so a player that is still preparing or already idle
		// is left untouched.
		if (player != null && player.isPlaying()) {
			player.stop();
			player.reset();
			playingPos = -1;
			playingIndex = -1;
			notifyDataSetChanged();
		}
	}

	public void release() {
		if (player != null) {
			player.release();
			player = null;
		}
		// unregisterReceiver throws IllegalArgumentException when the receiver is no longer
		// registered; it is ignored so release can be called more than once.
		try {
			if (context != null && receiver != null) {
				context.unregisterReceiver(receiver);
			}
		} catch (IllegalArgumentException illegal) {
		} catch (Exception e) {
		}
	}

	/**
	 * 播放本地语音
	 * @param localFile
	 */
	@Override
	public void play(File localFile,int position,int index) {
		// 先停止所有音频播放
		Intent intent = new Intent();
		// Tells other players in the app to stop; this adapter's receiver doesn't listen for that
		// action, so its own player is reset directly below.
		intent.setAction("com.lorvario.mediaPlay.stop");
		context.sendBroadcast(intent);

		if (localFile.exists()) {
			try {
				player.reset();
				player.setDataSource(localFile.getAbsolutePath());
				player.prepareAsync();
				// Clearing expectedFileName makes playIfMatches one-shot: a later call for the
				// same file won't restart it.
				this.expectedFileName = "";
				this.playingPos = position;
				this.playingIndex = index;
			} catch (Exception e) {
				playingPos = -1;
				playingIndex = -1;
				this.notifyDataSetChanged();
				AppUtils.showToastWithGravity(context, "播放异常",
						Gravity.CENTER);
			}
		}
	}

	@Override
	public void playIfMatches(File localFile,int position,int index){
		// Plays only when the file name equals the one given to setExpectedFileName.
		if(localFile.getName().equals(expectedFileName)){
			play(localFile,position,index);
		}
	}

	@Override
	public void setExpectedFileName(String fileName){
		this.expectedFileName = fileName;
	}
}
