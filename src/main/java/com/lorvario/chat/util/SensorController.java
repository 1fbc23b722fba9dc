/*
 * Turns proximity-sensor readings into screen and audio changes for a voice-playing screen. A
 * reading of exactly zero dims the window to 0.2 brightness, and any other reading restores the
 * brightness saved by the three-argument constructor. While the media player is playing, near
 * switches the audio mode to in-call and far switches it to normal, and the optional listener is
 * told which. When the player is idle the mode is always set to normal. Only the three-argument
 * constructor sets the activity, player and audio manager that onSensorChanged uses.
 */
package com.lorvario.chat.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.WindowManager;

import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;

public class SensorController extends BroadcastReceiver implements SensorEventListener {
	private AudioManager audioManager;
	private MediaPlayer mediaPlayer;
	private WindowManager.LayoutParams layoutParams;
	private TJRBaseActionBarSwipeBackActivity activity;
	private float defaultBrightness;
	private ProximityListener proximityListener;

	/** The manifest's receiver entry builds it with no arguments. */
	public SensorController() {
	}

	/**
	 * For the screen that plays a voice message: the window it dims, the player whose state picks
	 * the audio mode, and an optional listener. Far readings restore the window's brightness of now.
	 */
	public SensorController(TJRBaseActionBarSwipeBackActivity activity, MediaPlayer mediaPlayer,
			ProximityListener proximityListener) {
		this.activity = activity;
		this.mediaPlayer = mediaPlayer;
		this.proximityListener = proximityListener;
		audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// The same field is written back on far readings, so a window that had no brightness
		// override gets that setting back rather than a fixed level.
		defaultBrightness = activity.getWindow().getAttributes().screenBrightness;
	}

	private void setScreenBrightness(TJRBaseActionBarSwipeBackActivity activity, float brighness) {
		// The window's attribute object is changed and then passed back through setAttributes,
		// because the window applies the new brightness only when its attributes are set again.
		layoutParams = activity.getWindow().getAttributes();
		layoutParams.screenBrightness = brighness;
		activity.getWindow().setAttributes(layoutParams);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		Log.i("lv", sensor.getType() + " " + accuracy);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (!action.equals(Intent.ACTION_HEADSET_PLUG)) {
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		Log.i("lv", " " + event.sensor.getType() + " " + event.values[0]);
		// Only proximity events are handled; events from any other sensor type are logged and then
		// dropped.
		switch (event.sensor.getType()) {
		case Sensor.TYPE_PROXIMITY: {
			// 靠近
			if (event.values[0] == 0.0) {
				setScreenBrightness(activity, 0.2f);
			} else {
				// 正常
				setScreenBrightness(activity, defaultBrightness);
			}
			// Brightness follows every reading, but the earpiece mode is chosen only during
			// playback, so covering the sensor while the player is idle dims the screen and leaves
			// the mode normal.
			if (mediaPlayer.isPlaying()) {
				if (event.values[0] == 0.0) {
					/* 听筒模式 */
					audioManager.setMode(AudioManager.MODE_IN_CALL);
					if (proximityListener != null) {
						proximityListener.onEarpieceMode();
					}
					AppUtils.logMessage(2, "```" + proximityListener);
				} else {
					/* 扬声器模式 */
					audioManager.setMode(AudioManager.MODE_NORMAL);
					if (proximityListener != null) {
						proximityListener.onSpeakerMode();
					}
				}
			} else {
				// No listener call is made on this branch, so listeners hear about mode changes
				// only while the player is playing.
				audioManager.setMode(AudioManager.MODE_NORMAL);
			}
			break;
		}
		}
	}

	/**
	 * Both callbacks fire from onSensorChanged only while the player is playing, once for each
	 * proximity reading, so repeated readings repeat the call.
	 */
	public interface ProximityListener {
		public void onSpeakerMode();

		public void onEarpieceMode();
	}
}
