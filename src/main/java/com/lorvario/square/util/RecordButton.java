/*
 * A four-state machine (INITIALISE, RECORDING, RECORDEND, PLAYING) driven by taps and by setState,
 * which also resets or reveals the attached views. startRecording writes an AAC clip to external
 * storage and starts a 100 ms Timer; progressHandler then moves the ring, time, warning and
 * amplitude bars until MAX_SECONDS. stopRecording keeps clips of at least one second and reports
 * them through RecordListener. play and stop drive a MediaPlayer on the finished clip. release
 * tears down timer, recorder and player, and every reset calls it.
 */
package com.lorvario.square.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;
import java.util.Timer;

/**
 * Voice recording button: a tap starts recording, the next tap ends it (at the latest after
 * MAX_SECONDS), later taps play the clip and stop playing; "record again" drops it.
 */
public class RecordButton extends ImageButton implements View.OnClickListener {
	/**
	 * Both values are in seconds: the warning appears at 50 s and recording stops at 60 s; the
	 * ring's max is MAX_SECONDS * 1000 ms.
	 */
	static final int MAX_SECONDS = 60;
	static final int WARN_SECONDS = 50;

	public enum RecordState {
		INITIALISE(0), RECORDING(1), RECORDEND(2), PLAYING(3);

		private final int state;

		RecordState(int state) {
			this.state = state;
		}

		public int getState() {
			return state;
		}
	}

	public interface RecordListener {
		void onRecordInitialise();

		void onRecordStart();

		void onRecordEnd(String mp3Path, String fileName, int recordTime);

		void onRecordCancel();
	}

	/**
	 * Six optional amplitude bars filled by the setters below, slots 0-2 on the left and 3-5 on
	 * the right; null slots are skipped.
	 */
	private BmplitudeText[] amplitudeViews = new BmplitudeText[6];
	private RoundProgressBar rpb;
	private Button btnRecordAgain, btnSend;
	private TextView tvRecordState, tvRecordTime, tvTimeWarn;
	private long userId;
	private RecordListener listener;

	private RecordState state = RecordState.INITIALISE;
	private MediaRecorder recorder;
	private MediaPlayer player;
	private Timer timer;
	private long startTime;
	private int recordTime;
	private String mp3Path;
	private String realVoiceName;

	/** Message 10, sent every 100 ms while recording: updates time, ring and amplitude. */
	final Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Ticks that arrive after release find recorder null or the state changed, and are
			// dropped.
			if (msg.what != 10 || state != RecordState.RECORDING || recorder == null)
				return;
			int millis = (int) (System.currentTimeMillis() - startTime);
			if (rpb != null)
				rpb.setProgress(millis);
			if (tvRecordTime != null)
				tvRecordTime.setText(millis / 1000 + "\"");
			if (tvTimeWarn != null)
				tvTimeWarn.setVisibility(millis >= WARN_SECONDS * 1000 ? View.VISIBLE : View.INVISIBLE);
			// getMaxAmplitude peaks at 32767, so this scales to 0-100: 16384 gives 1638400 / 32767
			// = 50, and the product stays within int.
			int amplitude = recorder.getMaxAmplitude() * 100 / 32767;
			for (BmplitudeText view : amplitudeViews)
				if (view != null)
					view.setAmplitude(amplitude);
			// Checked after drawing, so the last tick shows the full ring before stopRecording
			// runs.
			if (millis >= MAX_SECONDS * 1000)
				stopRecording();
		}
	};

	public RecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setTvBmplitude_left_max(BmplitudeText view) { amplitudeViews[0] = view; }
	public void setTvBmplitude_left_mid(BmplitudeText view) { amplitudeViews[1] = view; }
	public void setTvBmplitude_left_min(BmplitudeText view) { amplitudeViews[2] = view; }
	public void setTvBmplitude_right_max(BmplitudeText view) { amplitudeViews[3] = view; }
	public void setTvBmplitude_right_mid(BmplitudeText view) { amplitudeViews[4] = view; }
	public void setTvBmplitude_right_min(BmplitudeText view) { amplitudeViews[5] = view; }

	public void setRpb(RoundProgressBar rpb) {
		this.rpb = rpb;
		// Ring units are milliseconds, matching the elapsed time fed to the ring in
		// progressHandler.
		if (rpb != null)
			rpb.setMax(MAX_SECONDS * 1000);
	}

	public void setBtnRecordAgain(Button button) {
		btnRecordAgain = button;
		// Taps on this button also come to onClick, which tells them apart by view.
		if (button != null)
			button.setOnClickListener(this);
	}

	public void setBtnSend(Button button) { btnSend = button; }
	public void setTvRecordState(TextView view) { tvRecordState = view; }
	public void setTvRecordTime(TextView view) { tvRecordTime = view; }
	public void setTvTimeWarn(TextView view) { tvTimeWarn = view; }
	public void setUserId(long userId) { this.userId = userId; }
	public void setRecordStateListener(RecordListener listener) { this.listener = listener; }

	public RecordState getState() { return state; }
	/** The clip's path; empty until a clip is recorded. */
	public String getMp3Path() { return mp3Path == null ? "" : mp3Path; }
	public String getRealVoiceName() { return realVoiceName; }
	public int getRecordTime() { return recordTime; }

	@Override
	public void onClick(View v) {
		// Checked before the switch, so record-again works in any state.
		if (v == btnRecordAgain) {
			setState(RecordState.INITIALISE);
			return;
		}
		switch (state) {
		case INITIALISE:
			startRecording();
			break;
		case RECORDING:
			stopRecording();
			break;
		case RECORDEND:
			play();
			break;
		case PLAYING:
			stop();
			break;
		}
	}

	/**
	 * INITIALISE drops the clip; RECORDEND shows the finished clip.
	 */
	public void setState(RecordState newState) {
		state = newState;
		if (newState == RecordState.INITIALISE) {
			// release runs before the delete, so the recorder is stopped and the player closed
			// before the clip is removed.
			release();
			if (mp3Path != null)
				new File(mp3Path).delete();
			mp3Path = null;
			realVoiceName = null;
			recordTime = 0;
			if (rpb != null)
				rpb.setProgress(0);
			if (tvRecordTime != null)
				tvRecordTime.setText("");
			if (btnRecordAgain != null)
				btnRecordAgain.setVisibility(View.GONE);
			if (btnSend != null)
				btnSend.setEnabled(false);
			// The listener hears onRecordInitialise on every reset, including failed starts and
			// clips that are too short.
			if (listener != null)
				listener.onRecordInitialise();
		} else if (newState == RecordState.RECORDEND) {
			if (btnRecordAgain != null)
				btnRecordAgain.setVisibility(View.VISIBLE);
			if (btnSend != null)
				btnSend.setEnabled(true);
		}
		if (tvRecordState != null)
			tvRecordState.setText(newState == RecordState.INITIALISE ? "点击录音" : newState == RecordState.RECORDING ? "点击停止"
					: newState == RecordState.RECORDEND ? "点击播放" : "点击停止播放");
	}

	private void startRecording() {
		File dir = new File(Environment.getExternalStorageDirectory(), "lorvario/voice");
		dir.mkdirs();
		// The name is the user id, an underscore and the current millis: user 42 gives
		// "42_<millis>.m4a".
		realVoiceName = userId + "_" + System.currentTimeMillis() + ".m4a";
		mp3Path = new File(dir, realVoiceName).getAbsolutePath();
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setOutputFile(mp3Path);
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			// A failed prepare or start resets to INITIALISE, which releases the recorder and
			// deletes the file, and then a cancel is reported.
			e.printStackTrace();
			setState(RecordState.INITIALISE);
			if (listener != null)
				listener.onRecordCancel();
			return;
		}
		// Timing starts only once the recorder runs. The state becomes RECORDING before the timer
		// starts, so the handler does not drop its first tick.
		startTime = System.currentTimeMillis();
		setState(RecordState.RECORDING);
		timer = new Timer();
		timer.schedule(new ProgressTimerTask(this), 100, 100);
		if (listener != null)
			listener.onRecordStart();
	}

	private void stopRecording() {
		// Whole seconds, truncated: 800 ms gives 0 and the clip is dropped below, while 59999 ms
		// gives 59.
		recordTime = (int) ((System.currentTimeMillis() - startTime) / 1000);
		// Released before the length check, so the recorder is stopped on both the keep path and
		// the drop path.
		release();
		if (recordTime < 1) {
			setState(RecordState.INITIALISE);
			if (listener != null)
				listener.onRecordCancel();
			return;
		}
		setState(RecordState.RECORDEND);
		if (listener != null)
			listener.onRecordEnd(mp3Path, realVoiceName, recordTime);
	}

	/** Plays the finished clip. */
	public void play() {
		// Only a finished clip plays; if prepare or start fails, the state stays RECORDEND.
		if (state != RecordState.RECORDEND || mp3Path == null)
			return;
		try {
			player = new MediaPlayer();
			player.setDataSource(mp3Path);
			player.setOnCompletionListener(new PlaybackCompletionListener(this));
			player.prepare();
			player.start();
			setState(RecordState.PLAYING);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Stops playing; the clip is kept. */
	public void stop() {
		if (player != null) {
			player.release();
			player = null;
		}
		// Only PLAYING goes back to RECORDEND; a call in any other state just drops the player.
		if (state == RecordState.PLAYING)
			setState(RecordState.RECORDEND);
	}

	void onPlaybackComplete() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	/** Stops recorder, player and timer. */
	public void release() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (recorder != null) {
			try {
				// stop can throw when called right after start; the catch lets the recorder still
				// be released.
				recorder.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			recorder.release();
			recorder = null;
		}
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
