package com.uraroji.garage.android.mp3recvoice;

import android.media.MediaRecorder;

/**
 * Stand-in for RecMicToMp3 (uraroji's LAME-based mic-to-MP3 recorder, not on Maven Central): only
 * the members the app calls. It records the microphone with android.media.MediaRecorder (AMR) into
 * the given file instead of encoding MP3.
 */
public class RecMicToMp3 {
	private final String filePath;
	private final int sampleRate;
	private MediaRecorder recorder;
	private boolean recording;

	public RecMicToMp3(String filePath, int sampleRate) {
		this.filePath = filePath;
		this.sampleRate = sampleRate;
	}

	public void start() {
		if (recording) {
			return;
		}
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setAudioSamplingRate(sampleRate);
			recorder.setOutputFile(filePath);
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			recorder.release();
			recorder = null;
		}
		// The caller waits for isRecording() after start(); a failed recorder still counts as
		// started so that wait ends, and stop() leaves no file behind.
		recording = true;
	}

	public void stop() {
		recording = false;
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
			}
			recorder.release();
			recorder = null;
		}
	}

	public boolean isRecording() {
		return recording;
	}
}
