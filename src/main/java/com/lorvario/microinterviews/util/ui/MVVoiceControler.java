/*
 * Switches voice playback between earpiece and speaker from the proximity sensor, and manages
 * window brightness. The caller sets a listener, calls startListening to register for proximity
 * events, and calls stopListening to restore the brightness captured at construction and
 * unregister. A changed reading of exactly 0 puts the audio manager in call mode and reports
 * onNear. Any other changed reading restores normal mode and brightness and reports onFar.
 * dimScreen is a separate call, so dimming when near is up to the caller.
 */
package com.lorvario.microinterviews.util.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.util.Log;
import android.view.WindowManager;

/**
 * 播放语音时监听距离传感器，切换听筒和扬声器模式，并控制屏幕亮度
 */
public class MVVoiceControler extends BroadcastReceiver implements
		SensorEventListener {
	private Activity activity;
	private SensorManager sensorManager;
	private Sensor proximitySensor;
	private SensorStateListener listener;
	private AudioManager audioManager;
	private float originalBrightness;
	/**
	 * Starts at -1, so the first reading is handled unless it is itself -1.
	 */
	private float lastSensorValue = -1f;
	private WindowManager.LayoutParams layoutParams;

	public MVVoiceControler(Activity activity) {
		this.activity = activity;
		sensorManager = (SensorManager) activity
				.getSystemService(Context.SENSOR_SERVICE);
		proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		audioManager = (AudioManager) activity
				.getSystemService(Context.AUDIO_SERVICE);
		// Captured once here; stopListening and restoreSpeakerMode both return to this value, even
		// after dimScreen.
		originalBrightness = readBrightness(activity);
	}

	public void setListener(SensorStateListener listener) {
		this.listener = listener;
	}

	public void startListening() {
		sensorManager.registerListener(this, proximitySensor,
				SensorManager.SENSOR_DELAY_UI);
	}

	public void stopListening() {
		setBrightness(activity, originalBrightness);// 回复原亮度
		sensorManager.unregisterListener(this);

	}

	public interface SensorStateListener {
		public void onFar();

		public void onNear();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		Log.i("lv", sensor.getType() + " " + accuracy);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		Log.i("lv", " " + event.sensor.getType() + " " + event.values[0]);
		switch (event.sensor.getType()) {
		case Sensor.TYPE_PROXIMITY:
			// Only a change in the reading switches modes, so repeated events at the same distance
			// do not fire the listener again.
			if (lastSensorValue != event.values[0]) {
				lastSensorValue = event.values[0];
				if (event.values[0] == 0.0f) {
					audioManager.setMode(AudioManager.MODE_IN_CALL);
					if (listener != null)
						listener.onNear();

				} else {
					restoreSpeakerMode();
					if (listener != null)
						listener.onFar();
				}

			}
			break;
		}
	}

	public void dimScreen() {
		// 0.05 is a fraction of full brightness on the 0 to 1 scale the window uses.
		setBrightness(activity, 0.05f);// 屏幕变暗
	}

	public void restoreSpeakerMode() {
		setBrightness(activity, originalBrightness);// 回复原亮度
		audioManager.setMode(AudioManager.MODE_NORMAL);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
			return;
		}

	}

	private void setBrightness(Activity activity, float screenBrightness) {
		// The attributes must be set back on the window for the new brightness to take effect.
		layoutParams = activity.getWindow().getAttributes();
		layoutParams.screenBrightness = screenBrightness;
		activity.getWindow().setAttributes(layoutParams);
	}

	private float readBrightness(Activity activity) {
		return activity.getWindow().getAttributes().screenBrightness;
	}
}
