/*
 * Records a voice clip against a 60-second countdown on a dimmed, dialog-like screen, then submits
 * it in the mode named by the "type" extra: creating an issue ("createIssue"), sending a voice to
 * an issue ("sendVoice") or adding a comment ("addComment", voice or typed text). onCreate checks
 * the extras, then buildView wires the widgets and loads the file cache and current user that
 * later steps rely on. startRecording and stopRecording drive an MP3 recorder and a one-second
 * Timer, and every elapsed-time check here uses 60 - remainingSeconds. After a take, the user can
 * preview it over a looping background track from the assets. The send button renames the temp
 * file to a unique name and starts the matching async task, which posts through TalkApi, parses
 * the JSON reply and, on success, sets a result code for its mode and finishes.
 */
package com.lorvario.microinterviews;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.exception.HttpException;
import com.lorvario.http.model.User;
import com.lorvario.http.tjrcpt.TalkApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.microinterviews.util.ui.FaceInputPanel;
import com.lorvario.social.util.BaseClickListener;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.ImageFileCache;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;
import com.lorvario.util.TextLengthWatcher.RemainingLengthListener;

import java.io.File;
import java.io.IOException;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the RemainingLengthListener for the text input, so typing past the length limit
 * reports back through onRemainingChanged.
 */
public class RecordActivity extends TJRBaseActionBarActivity implements RemainingLengthListener {
	private MediaPlayer voicePlayer;
	MediaPlayer bgMusicPlayer;
	/**
	 * The empty-string defaults matter because onCreate and the task calls compare these with ""
	 * to spot missing extras.
	 */
	private String talkId = "", userIds = "", issueTitle = "", extType = "", extContent = "";// 创建话题时所需要的参数
	private String replyName;// 评论时输入框的提示文字
	private boolean isGuest;// 是否游客身份
	private String issueId = "";// 圈话题时所需的问题id
	private String type = "";// 是创建问题还是评论话题
	/**
	 * Holds the asset base name of the chosen track; "bgmusic_null" means no music, and
	 * playBackground skips the music player for it.
	 */
	private String bgMusicName = "bgmusic_null";// 上传的背景音乐名称
	private Bundle intentExtras;
	private TextView timeText,// 显示合成时间,如果没有时间则不显示任何内容,不影响排版
			titleText,// 显示最上面文字
			defaultBgText,// 显示当前使用背景
			tjrBeanText,// 显示tjrBean数
			subTitleText;// 显示副文
	TextView countDownText,// 显示倒计时
			sendButton;// 发送按钮
	private ImageView voiceSizeView,// 录制时声音范围图
			cancelImage, playMusicImage;
	private AnimationDrawable playMusicAnim;
	private Button recordButton;// 录制按钮
	ImageView micImage;// 麦克风图片
	private LinearLayout tjrBeanLayout;// tjrBean显示
	LinearLayout musicBgLayout, contentLayout;// 背景音乐选择
	private LinearLayout bgOption1, bgOption2, bgOption3, bgOption4, bgOption5;// 5个选择
	RelativeLayout tryListenLayout;// 试听按钮
	private BaseDialog rewardDialog;
	private Timer countDownTimer;// 时间倒数
	/**
	 * Reset to 60 at each start; elapsed seconds are read as 60 - remainingSeconds, so 45 left
	 * means a 15-second take.
	 */
	int remainingSeconds = 60;
	private ImageButton popButton;
	private boolean showPopButton;
	private LinearLayout rootLayout;
	FaceInputPanel inputPanel;
	Animation micInAnim, micOutAnim;
	private Animation bgInAnim, bgOutAnim;

	private User currentUser;
	/**
	 * Created once, on the first startRecording, with the temp-file path current at that moment,
	 * and reused for every retake after that.
	 */
	com.uraroji.garage.android.mp3recvoice.RecMicToMp3 audioRecorder;
	long recordStartTime;
	/**
	 * Points at the temp recording until a send renames the file, then at the renamed file.
	 */
	private String audioFilePath;
	private ImageFileCache storage;

	/**
	 * Each task field keeps the latest run so that a new submit of the same kind can cancel it
	 * before starting another.
	 */
	private CreateIssueTask createIssueTask;
	private SendVoiceTask sendVoiceTask;
	private SubmitCommentTask submitCommentTask;

	@SuppressLint("HandlerLeak")
	Handler uiHandler = new RecordCountdownHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hiding the action bar, clearing the window background and dimming what lies behind make
		// the activity show as an overlay above the previous screen.
		actionBar.hide();
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		// The checks below run only when the intent carries extras; each failed check shows a
		// toast and finishes before any view is built.
		if (this.getIntent() != null) {
			intentExtras = this.getIntent().getExtras();
			if (intentExtras != null) {
				if (intentExtras.containsKey("talkId")) {
					talkId = intentExtras.getString("talkId");
				}
				if (intentExtras.containsKey("isNextText")) {
					showPopButton = intentExtras.getBoolean("isNextText", false);
				}
				if (intentExtras.containsKey("replyName")) {
					replyName = intentExtras.getString("replyName");
				}
				if (intentExtras.containsKey("type")) {
					type = intentExtras.getString("type");
				}
				if (intentExtras.containsKey("isGuest")) {
					isGuest = intentExtras.getBoolean("isGuest");
				}
				// A missing "type" ends the screen at once, because every later branch and the
				// send button dispatch on this value.
				if ("".equals(type)) {
					AppUtils.showShortToast("参数错误", RecordActivity.this);
					finish();
					return;
				} else {
					if ("createIssue".equals(type)) {
						if (intentExtras.containsKey("userIds")) {
							userIds = intentExtras.getString("userIds");
						}
						if (intentExtras.containsKey("issueTitle")) {
							issueTitle = intentExtras.getString("issueTitle");
						}
						extType = intentExtras.getString("extType");
						extContent = intentExtras.getString("extContent");
						// Creating an issue needs both a talk id and a title; "userIds", "extType"
						// and "extContent" may be absent.
						if ("".equals(talkId) || "".equals(issueTitle)) {
							AppUtils.showShortToast("参数错误", RecordActivity.this);
							finish();
							return;
						}
					} else if ("addComment".equals(type)) {
						if (intentExtras.containsKey("issueId")) {
							issueId = intentExtras.getString("issueId");
						}
						if (intentExtras.containsKey("replyId")) {
							replyId = intentExtras.getString("replyId");
						}

						if ("".equals(issueId)) {
							AppUtils.showShortToast("参数错误", RecordActivity.this);
							finish();
							return;
						}
					} else {
						if ("sendVoice".equals(type)) {
							if (intentExtras.containsKey("issueId")) {
								issueId = intentExtras.getString("issueId");
							}
							if (intentExtras.containsKey("bgmusic")) {
								// An empty "bgmusic" extra goes back to "bgmusic_null", so
								// buildView's label lookup always gets a known name.
								bgMusicName = intentExtras.getString("bgmusic");
								if (TextUtils.isEmpty(bgMusicName)) {
									bgMusicName = "bgmusic_null";
								}
							}
						}
						if ("".equals(issueId)) {
							AppUtils.showShortToast("参数错误", RecordActivity.this);
							finish();
							return;
						}
					}
				}
			}
		}

		// Only reached after validation passes, so buildView can rely on type holding one of the
		// accepted values.
		setContentView(buildView());
	}

	private String replyId;

	InputMethodManager inputMethodManager;

	/**
	 * Needs buildView to have run first, because it uses storage and the widgets that buildView
	 * looks up.
	 */
	protected void startRecording() {
		if (getApp().hasSdCard()) {
			// Set on every start, as a send that failed leaves the field on the renamed file.
			audioFilePath = storage.getFile("tempFile" + ".mp3").getAbsolutePath();
			// The recorder keeps the path it was built with; retakes still write to the right
			// place only because that path is rebuilt to the same temp name each time.
			if (audioRecorder == null) {
				audioRecorder = new com.uraroji.garage.android.mp3recvoice.RecMicToMp3(audioFilePath, 8000);
			}
			// Stops any running preview of the last take and its music so the microphone records
			// without them.
			if (voicePlayer != null) {
				voicePlayer.reset();
			}
			if (bgMusicPlayer != null) {
				bgMusicPlayer.reset();
			}
			stopMusicAnimation();
			audioRecorder.start();
			// 等待录音真正开始
			while (!audioRecorder.isRecording())
				;
			// Hides the background-music picker, which stopRecording brings back after a take in
			// createIssue mode.
			if (musicBgLayout.getVisibility() == View.VISIBLE) {
				musicBgLayout.startAnimation(bgOutAnim);
			}
			if (micImage.getVisibility() == View.GONE) {
				micImage.setVisibility(View.VISIBLE);
				micImage.startAnimation(micInAnim);
			}
			countDownText.setVisibility(View.VISIBLE);
			countDownText.setText(String.valueOf(60));
			timeText.setText("");
			// Send and preview are disabled while recording, so neither can act on a half-written
			// file.
			sendButton.setEnabled(false);
			tryListenLayout.setClickable(false);
			remainingSeconds = 60;
			// stopRecording cancels the timer and sets it to null, so each new take gets a fresh
			// Timer here, since a cancelled Timer cannot take new tasks.
			if (null == countDownTimer) {
				countDownTimer = new Timer();
			}
			// Ticks begin after one second and repeat each second; the first one comes when one
			// second has passed.
			countDownTimer.schedule(new RecordCountdownTask(this), 1000, 1000);

			voiceSizeView.setVisibility(View.VISIBLE);
			// Swaps in the recording-level animation; stopRecording stops it and clears the
			// background again.
			voiceSizeView.setBackgroundResource(R.anim.mv_recording);
			AnimationDrawable rocketAnimation = (AnimationDrawable) voiceSizeView.getBackground();
			rocketAnimation.start();
		} else {
			AppUtils.showShortToast("请确定有插入sd卡", RecordActivity.this);
		}
	}

	/**
	 * Builds the view tree, hooks every clickable to one shared ButtonClickListener and loads the
	 * animations. It also fetches the file cache and current user that the recording and task
	 * methods use later.
	 */
	private View buildView() {
		View view = ViewUtil.inflate(this, R.layout.mv_record);
		ButtonClickListener listener = new ButtonClickListener();
		rootLayout = (LinearLayout) view.findViewById(R.id.rlAll);
		contentLayout = (LinearLayout) view.findViewById(R.id.rl);
		micImage = (ImageView) view.findViewById(R.id.ivMic);
		popButton = (ImageButton) view.findViewById(R.id.ivPop);
		popButton.setOnClickListener(listener);
		if (!showPopButton) {
			popButton.setVisibility(View.GONE);
		} else {
			popButton.setVisibility(View.VISIBLE);
		}

		// The emoji/text panel is attached under the root layout but hidden; the pop button's
		// animation chain is what brings it forward.
		inputPanel = new FaceInputPanel(this);
		inputPanel.getInputText().setHint(replyName);
		// Moves the cursor to the end of any text already in the field.
		inputPanel.getInputText().setSelection(inputPanel.getInputText().length());// 调式光标到文本结尾
		inputPanel.setListener(new RecordInputCallback(this));
		rootLayout.addView(inputPanel.getRootView());
		inputPanel.getRootView().setVisibility(View.GONE);

		voiceSizeView = (ImageView) view.findViewById(R.id.ivVoiceSize);
		cancelImage = (ImageView) view.findViewById(R.id.btnCancle);
		playMusicImage = (ImageView) view.findViewById(R.id.ivPlayMusic);
		stopMusicAnimation();
		timeText = (TextView) view.findViewById(R.id.tvTime);
		titleText = (TextView) view.findViewById(R.id.tvTitle);
		defaultBgText = (TextView) view.findViewById(R.id.tvDefaultBg);
		tjrBeanLayout = (LinearLayout) view.findViewById(R.id.llTjrBean);
		tjrBeanText = (TextView) view.findViewById(R.id.tvTjrBean);
		subTitleText = (TextView) view.findViewById(R.id.tvSubTitle);

		if ("createIssue".equals(type)) {
			titleText.setText(getString(R.string.speak));

			defaultBgText.setVisibility(View.GONE);

		} else if ("addComment".equals(type)) {
			defaultBgText.setVisibility(View.GONE);
			titleText.setText(getString(R.string.comment));

			// Comments never carry background music, whatever an earlier extra held.
			bgMusicName = "bgmusic_null";
			if (isGuest) {

			}
		} else if ("sendVoice".equals(type)) {
			titleText.setText(getString(R.string.speak));
			defaultBgText.setVisibility(View.VISIBLE);

			// Maps the track name to its label; any name outside these five leaves the layout's
			// own text in place.
			if (bgMusicName.equals("bgmusic_excited")) {
				defaultBgText.setText(getString(R.string.currBg_jidong));
			} else if (bgMusicName.equals("bgmusic_express")) {
				defaultBgText.setText(getString(R.string.currBg_shuqing));
			} else if (bgMusicName.equals("bgmusic_happy")) {
				defaultBgText.setText(getString(R.string.currBg_huanle));
			} else if (bgMusicName.equals("bgmusic_null")) {
				defaultBgText.setText(getString(R.string.currBg_wu));
			} else if (bgMusicName.equals("bgmusic_rhythm")) {
				defaultBgText.setText(getString(R.string.currBg_jiezou));
			}

		}
		countDownText = (TextView) view.findViewById(R.id.tvCountDown);
		sendButton = (TextView) view.findViewById(R.id.btnSend);
		recordButton = (Button) view.findViewById(R.id.btnRecord);

		cancelImage.setOnClickListener(listener);
		sendButton.setOnClickListener(listener);

		tryListenLayout = (RelativeLayout) view.findViewById(R.id.lltryLinten);
		tryListenLayout.setOnClickListener(listener);
		// Preview stays off until a take exists; startRecording turns it off again at each new
		// take.
		tryListenLayout.setClickable(false);

		musicBgLayout = (LinearLayout) view.findViewById(R.id.llMusicBg);
		bgOption1 = (LinearLayout) view.findViewById(R.id.ivBg1);
		bgOption2 = (LinearLayout) view.findViewById(R.id.ivBg2);
		bgOption3 = (LinearLayout) view.findViewById(R.id.ivBg3);
		bgOption4 = (LinearLayout) view.findViewById(R.id.ivBg4);
		bgOption5 = (LinearLayout) view.findViewById(R.id.ivBg5);
		// Option 5 is the no-music choice and matches the "bgmusic_null" default.
		bgOption5.setSelected(true);
		bgOption1.setOnClickListener(listener);
		bgOption2.setOnClickListener(listener);
		bgOption3.setOnClickListener(listener);
		bgOption4.setOnClickListener(listener);
		bgOption5.setOnClickListener(listener);

		// startRecording and the send handler both build file paths from this cache.
		storage = getApp().getFileCache();
		currentUser = getApp().getCurrentUser();

		// Recording is driven by touches on this button, not by clicks.
		recordButton.setOnTouchListener(new RecordTouchListener(this));
		if (micInAnim == null) {
			micInAnim = AnimationUtils.loadAnimation(this, R.anim.mv_mic_in);
		}
		if (micOutAnim == null) {
			micOutAnim = AnimationUtils.loadAnimation(this, R.anim.mv_mic_out);
			// Loaded once; the out animation gets a listener here, but the pop button later swaps
			// both mic listeners out.
			micOutAnim.setAnimationListener(new RecordShowAnimationListener(this));
		}
		if (bgInAnim == null) {
			// The background picker reuses the mic's in and out animations as separate instances,
			// so its listener does not fire for the mic.
			bgInAnim = AnimationUtils.loadAnimation(this, R.anim.mv_mic_in);
		}
		if (bgOutAnim == null) {
			bgOutAnim = AnimationUtils.loadAnimation(this, R.anim.mv_mic_out);
			bgOutAnim.setAnimationListener(new RecordBgOutAnimationListener(this));

		}
		// Animates the mic into view when the screen first opens.
		micImage.startAnimation(micInAnim);
		return view;
	}

	/**
	 * Returns at once unless a take is running, so extra stop calls, for example from repeated
	 * touch events, do nothing.
	 */
	protected void stopRecording() {
		if (null == audioRecorder || !audioRecorder.isRecording()) {
			return;
		}
		recordButton.setText(getString(R.string.recordAgain));
		countDownText.setVisibility(View.GONE);
		// Shows the elapsed time; with remainingSeconds at 48 it shows 12 seconds.
		timeText.setText(String.format(getString(R.string.time), 60 - remainingSeconds));

		AnimationDrawable rocketAnimation = (AnimationDrawable) voiceSizeView.getBackground();
		if (rocketAnimation != null) {
			rocketAnimation.stop();
			voiceSizeView.setBackgroundDrawable(null);
		}
		voiceSizeView.setVisibility(View.GONE);
		// The recorder stops before the timer is cancelled, so the elapsed time read below matches
		// the final tick count.
		audioRecorder.stop();
		if (null != countDownTimer) {
			countDownTimer.cancel();
			countDownTimer = null;
			int time = 60 - remainingSeconds;
			// A take needs at least one second to count. With remainingSeconds still at 60 (no
			// tick yet) it is 0 seconds, so only the "too short" toast shows.
			if (time >= 1) {
				micImage.startAnimation(micOutAnim);
				// Only issue creation offers a background track after a take, so only this mode
				// shows the picker and its label.
				if ("createIssue".equals(type)) {
					musicBgLayout.setVisibility(View.VISIBLE);
					musicBgLayout.startAnimation(bgInAnim);
					if (defaultBgText.getVisibility() == View.GONE) {
						defaultBgText.setVisibility(View.VISIBLE);
					}
				}
			} else {
				AppUtils.showToastAtOffset(this, "说话时间太短了", Gravity.CENTER, 0, 0);
			}
		}
	}

	@Override
	protected void onPause() {
		// Cleanup runs only when the activity is closing, so a plain pause keeps the timer and
		// players as they are.
		if (isFinishing()) {
			if (null != countDownTimer) {
				countDownTimer.cancel();
				countDownTimer = null;
			}
			if (voicePlayer != null) {
				voicePlayer.stop();
				voicePlayer.release();
				voicePlayer = null;
			}
			if (bgMusicPlayer != null) {
				bgMusicPlayer.stop();
				bgMusicPlayer.release();
				bgMusicPlayer = null;
			}
		}
		super.onPause();
	}

	/**
	 * The dialog is created once and reused; it is shown only while the activity is alive and not
	 * already showing it.
	 */
	private void showRewardDialog() {
		if (rewardDialog == null) {
			rewardDialog = new RecordDialog(this, this);
		}

		rewardDialog.setTitleText(getString(R.string.hint));
		rewardDialog.setMessageText(getString(R.string.rewardHint));
		rewardDialog.setButtonVisibility(View.GONE);
		if (!isFinishing()) {
			if (!rewardDialog.isShowing()) {
				rewardDialog.show();
			}
		}

	}

	/**
	 * Acts only when elapsed time is at least 2 seconds. Before any take remainingSeconds is 60
	 * and elapsed is 0, so taps on the options are ignored. Index 1 to 5 maps to happy, rhythm,
	 * excited, express and none; other values do nothing.
	 */
	public void selectBackground(int index) {
		int time = 60 - remainingSeconds;
		if (time >= 2) {
			switch (index) {
				case 1:
					bgOption1.setSelected(true);
					bgOption2.setSelected(false);
					bgOption3.setSelected(false);
					bgOption4.setSelected(false);
					bgOption5.setSelected(false);
					defaultBgText.setText(getString(R.string.currBg_huanle));
					// The name set here is what createIssue later uploads as the chosen track.
					bgMusicName = "bgmusic_happy";
					// Each choice also starts a preview of the take with the new track at once.
					playBackground(bgMusicName);
					break;
				case 2:
					bgOption1.setSelected(false);
					bgOption2.setSelected(true);
					bgOption3.setSelected(false);
					bgOption4.setSelected(false);
					bgOption5.setSelected(false);
					defaultBgText.setText(getString(R.string.currBg_jiezou));
					bgMusicName = "bgmusic_rhythm";
					playBackground(bgMusicName);
					break;
				case 3:
					bgOption1.setSelected(false);
					bgOption2.setSelected(false);
					bgOption3.setSelected(true);
					bgOption4.setSelected(false);
					bgOption5.setSelected(false);
					defaultBgText.setText(getString(R.string.currBg_jidong));
					bgMusicName = "bgmusic_excited";
					playBackground(bgMusicName);
					break;
				case 4:
					bgOption1.setSelected(false);
					bgOption2.setSelected(false);
					bgOption3.setSelected(false);
					bgOption4.setSelected(true);
					bgOption5.setSelected(false);
					defaultBgText.setText(getString(R.string.currBg_shuqing));
					bgMusicName = "bgmusic_express";
					playBackground(bgMusicName);
					break;
				case 5:
					bgOption1.setSelected(false);
					bgOption2.setSelected(false);
					bgOption3.setSelected(false);
					bgOption4.setSelected(false);
					bgOption5.setSelected(true);
					defaultBgText.setText(getString(R.string.currBg_wu));
					bgMusicName = "bgmusic_null";
					playBackground(bgMusicName);
					break;
			}
		}
	}

	/**
	 * Cancels any running create task, then passes eight values in the order sendCreateIssue reads
	 * them: user id, talk id, title, user ids, track name, elapsed seconds, file name and file
	 * path.
	 */
	public void createIssue(String audioName, String audioFilePath) {
		AppUtils.cancelTask(createIssueTask);
		createIssueTask = (CreateIssueTask) new CreateIssueTask().executeTask(new String[]{
				String.valueOf(getApp().getCurrentUser().getUserId()), talkId, issueTitle, userIds, bgMusicName,
				String.valueOf(60 - remainingSeconds), audioName, audioFilePath
		});
	}

	/**
	 * Plays the recorded take and, unless the track is "bgmusic_null", the named track looping
	 * under it. Nothing plays when the recorded file does not exist.
	 */
	private void playBackground(String bgMusic) {
		// Releases any earlier music player every time, so switching tracks never leaves two
		// tracks playing.
		if (bgMusicPlayer != null) {
			bgMusicPlayer.release();
			bgMusicPlayer = null;
		}
		File file = new File(audioFilePath);
		if (file.exists()) {
			if (!"bgmusic_null".equals(bgMusic)) {
				if (bgMusicPlayer == null) {
					bgMusicPlayer = new MediaPlayer();
					bgMusicPlayer.reset();
					bgMusicPlayer.setOnErrorListener(new RecordReleaseErrorListener(this));
					bgMusicPlayer.setOnCompletionListener(new RecordReleaseCompletionListener(this));
				}
				// A track whose asset cannot be opened returns null, and only the take then plays.
				AssetFileDescriptor assetFileDescriptor = openBgMusicFd(bgMusic);
				if (null != assetFileDescriptor) {
					try {
						bgMusicPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(),
								assetFileDescriptor.getLength());
						// The descriptor is closed once the player has taken the data source,
						// before prepare.
						assetFileDescriptor.close();
						bgMusicPlayer.prepare();
						// Looping keeps the music under the whole take, whatever the track's own
						// length.
						bgMusicPlayer.setLooping(true);
						bgMusicPlayer.start();
					} catch (Exception e) {
						AppUtils.showShortToast("播放异常", RecordActivity.this);
					}
				}
			}
			// Reuses the voice player when it exists by stopping it and resetting it, since a new
			// data source can only be set on a reset player.
			if (audioFilePath != null && !"".equals(audioFilePath)) {
				if (null != voicePlayer) {
					if (voicePlayer.isPlaying()) {
						voicePlayer.pause();
						voicePlayer.stop();
					}
					voicePlayer.reset();
				}
				if (voicePlayer == null) {
					voicePlayer = new MediaPlayer();
					voicePlayer.setOnErrorListener(new RecordPlayerErrorListener(this));
					voicePlayer.setOnCompletionListener(new RecordPlayerCompletionListener(this));
				}
				try {
					voicePlayer.setDataSource(audioFilePath);
					voicePlayer.prepare();
					voicePlayer.start();
					// The play icon animates only after the take has actually started.
					startMusicAnimation();
				} catch (Exception e) {
					AppUtils.showShortToast("播放异常", RecordActivity.this);
				}
			}
		}
	}

	/**
	 * Caches the play icon's AnimationDrawable on first use. A running animation is set back to
	 * frame 0 before it stops, so the icon rests on its first frame.
	 */
	final void stopMusicAnimation() {
		// stop music play animation.
		if (playMusicAnim == null) {
			playMusicAnim = (AnimationDrawable) playMusicImage.getDrawable();
		}
		if (playMusicAnim.isRunning()) {
			playMusicAnim.selectDrawable(0);
			playMusicAnim.stop();
		}
	}

	private void startMusicAnimation() {
		// view music play animation.
		if (playMusicAnim == null) {
			playMusicAnim = (AnimationDrawable) playMusicImage.getDrawable();
		}
		if (!playMusicAnim.isRunning()) {
			playMusicAnim.start();
		}
	}

	/**
	 * Builds the asset path from the track name; "bgmusic_happy" becomes
	 * "bgmusic/bgmusic_happy.mp3". Returns null on IOException.
	 */
	private AssetFileDescriptor openBgMusicFd(String path) {
		try {
			path = "bgmusic/" + path + ".mp3";
			return getAssets().openFd(path);
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	public void onRemainingChanged(int remaining) {
		// A negative count means the text is already past the limit; zero or more shows nothing.
		if (remaining < 0) {
			AppUtils.showToastWithGravity(this, "输入内容超过140个中文字符(280个英文字符)!", Gravity.CENTER);
		}

	}

	/**
	 * Cancels any earlier send-voice task so that only one upload of this kind runs at a time.
	 */
	private void submitSendVoice(int duration, String audioName, String audioFilePath) {
		AppUtils.cancelTask(sendVoiceTask);
		sendVoiceTask = (SendVoiceTask) new SendVoiceTask(duration, audioName, audioFilePath).executeTask(new Void[0]);
	}

	/**
	 * Posts a new issue with the recorded audio. On success it returns the new issue id and title
	 * to the caller with result code 1929.
	 */
	private class CreateIssueTask extends BaseAsyncTask {

		private String title;
		private String message;
		private int retCode;
		private Exception error;
		/**
		 * Filled from the server reply; it hides the activity's issueId field within this task.
		 */
		private String issueId;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("Loading");
		}

		/**
		 * Reads the params in the order createIssue builds them, and takes extType and extContent
		 * from the activity. Each JSON field is read only when the reply holds it non-empty. Any
		 * exception is stored and the method returns false.
		 */
		protected Boolean sendCreateIssue(String... params) {
			boolean success = false;
			try {
				title = params[2];
				String result = TalkApi.getInstance().createIssue(params[0], params[1], title, params[3], params[4], params[5], params[6], params[7], extType, extContent);
				Log.d("result", "result==" + result);
				if (result != null) {
					JSONObject data = new JSONObject(result);
					if (JsonParamUtil.hasNonEmptyString(data, "success")) {
						success = data.getBoolean("success");
					}
					if (JsonParamUtil.hasNonEmptyString(data, "retCode")) {
						retCode = data.getInt("retCode");
					}
					if (JsonParamUtil.hasNonEmptyString(data, "msg")) {
						message = data.getString("msg");
					}
					if (JsonParamUtil.hasNonEmptyString(data, "issueId")) {
						issueId = data.getString("issueId");
					}
				}
			} catch (Exception e) {
				error = e;
			}
			return success;
		}

		@Override
		protected Object doInBackground(Object... params) {
			return sendCreateIssue((String[]) params);

		}

		/**
		 * The progress dialog is closed before any result handling. On failure, a toast and error
		 * handling happen only when retCode is negative and a message came back.
		 */
		protected void handleResult(Boolean success) {
			super.onPostExecute(success);
			dismissProgressDialog();
			if (success) {
				// Marks the app as needing a refresh so other screens reload and include the new
				// issue.
				getApp().setNeedRefresh(true);
				AppUtils.showShortToast("创建成功", RecordActivity.this);
				Intent intent = new Intent();
				intent.putExtra("issueId", issueId);
				intent.putExtra("issueTitle", title);
				setResult(1929, intent);
				finish();
			} else if (retCode < 0 && message != null) {
				AppUtils.showShortToast(message, RecordActivity.this);
				if (error != null) {
					HttpErrorHandler.handle(RecordActivity.this, error);
				}
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((Boolean) result);
		}
	}

	/**
	 * Uploads the take to an existing issue using the activity's issueId and talkId. On success it
	 * closes with result code 1110.
	 */
	class SendVoiceTask extends BaseAsyncTask {

		private String message;
		private Exception error;
		private boolean success;
		private int duration;
		private String audioName;
		private String audioFilePath;

		public SendVoiceTask(int duration, String audioName, String audioFilePath) {
			this.duration = duration;
			this.audioName = audioName;
			this.audioFilePath = audioFilePath;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		/**
		 * An HttpException is stored for handleResult. A JSONException leaves success false and
		 * error null, so that failure produces no error handling.
		 */
		protected Boolean sendVoice(Void... params) {
			try {
				String result = TalkApi.getInstance().sendIssueSpeak(String.valueOf(currentUser.getUserId()), issueId, talkId, duration, audioName, audioFilePath);
				Log.d("result", "result==" + result);
				if (!TextUtils.isEmpty(result)) {
					JSONObject object = new JSONObject(result);
					if (JsonParamUtil.hasNonEmptyString(object, "success")) {
						success = object.getBoolean("success");
					}

					if (JsonParamUtil.hasNonEmptyString(object, "msg")) {
						message = object.getString("msg");
					}
				}
			} catch (HttpException e) {
				error = e;
			} catch (JSONException e) {
			}
			return success;
		}

		@Override
		protected Object doInBackground(Object... params) {
			return sendVoice((Void[]) params);

		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((Boolean) result);
		}

		/**
		 * A server message is shown whatever the outcome; the progress dialog is closed only after
		 * the result is handled.
		 */
		protected void handleResult(Boolean success) {
			super.onPostExecute(success);
			if (!TextUtils.isEmpty(message)) {
				AppUtils.showShortToast(message, RecordActivity.this);
			}
			if (success) {
				setResult(1110, new Intent());
				finish();
			} else {
				if (error != null) {
					HttpErrorHandler.handle(RecordActivity.this, error);
				}
			}
			dismissProgressDialog();
		}
	}

	/**
	 * Voice and text comments share one task field, so starting either cancels one that is still
	 * running.
	 */
	private void submitVoiceComment(String audioName, String audioFilePath, int duration) {
		AppUtils.cancelTask(submitCommentTask);
		submitCommentTask = (SubmitCommentTask) new SubmitCommentTask(audioName, audioFilePath, duration).executeTask(new Void[0]);

	}

	final void submitText(String content) {
		AppUtils.cancelTask(submitCommentTask);
		submitCommentTask = (SubmitCommentTask) new SubmitCommentTask(content).executeTask(new Void[0]);

	}

	/**
	 * Posts a comment of type "text" or "voice", fixed by which constructor is used. The fields of
	 * the other kind stay null or 0 and are sent that way. On success it closes with result code
	 * 1312.
	 */
	class SubmitCommentTask extends BaseAsyncTask {

		private String content;
		private String commentType;
		private int voiceDuration;
		private String message;
		private String voiceName;
		private String voicePath;
		private boolean success;
		private Exception error;

		public SubmitCommentTask(String content) {
			this.content = content;
			this.commentType = "text";
		}

		public SubmitCommentTask(String voiceName, String voicePath, int voiceDuration) {
			this.commentType = "voice";
			this.voiceName = voiceName;
			this.voicePath = voicePath;
			this.voiceDuration = voiceDuration;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		/**
		 * Shares the activity's issueId and talkId with the other tasks. An HttpException is
		 * stored; a bad JSON reply just leaves success false.
		 */
		protected Boolean sendComment(Void... params) {
			try {
				String result = TalkApi.getInstance().addIssueSay(String.valueOf(currentUser.getUserId()), issueId, talkId, commentType, content, voiceDuration, voiceName, voicePath);
				Log.d("result", "result==" + result);
				if (!TextUtils.isEmpty(result)) {
					JSONObject object = new JSONObject(result);
					if (JsonParamUtil.hasNonEmptyString(object, "success")) {
						success = object.getBoolean("success");
					}

					if (JsonParamUtil.hasNonEmptyString(object, "msg")) {
						message = object.getString("msg");
					}
				}
			} catch (HttpException e) {
				error = e;
			} catch (JSONException e) {
			}
			return success;
		}

		/**
		 * The server message, when present, is shown first; the progress dialog closes last, after
		 * finish or error handling.
		 */
		protected void handleResult(Boolean success) {
			super.onPostExecute(success);
			if (!TextUtils.isEmpty(message)) {
				AppUtils.showShortToast(message, RecordActivity.this);
			}
			if (success) {
				Intent intent = new Intent();
				setResult(1312, intent);
				finish();
			} else {
				if (error != null) {
					HttpErrorHandler.handle(RecordActivity.this, error);
				}
			}
			dismissProgressDialog();
		}

		@Override
		protected Object doInBackground(Object... params) {
			return sendComment((Void[]) params);

		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((Boolean) result);
		}

	}

	/**
	 * One listener handles every clickable on the screen and switches on the view id.
	 */
	class ButtonClickListener extends BaseClickListener {

		final RecordActivity activity = RecordActivity.this;

		private ButtonClickListener() {
		}

		@Override
		public void onViewClick(View v) {

			switch (v.getId()) {
				case R.id.btnSend:
					// Sending needs at least one recorded second, the same threshold that
					// stopRecording uses.
					int time = 60 - remainingSeconds;
					if (time >= 1) {

						File recordedFile = new File(audioFilePath);
						if (recordedFile.exists()) {
							// The upload name joins the current time in milliseconds with the user
							// id; 123 ms and user 45 give "12345.mp3".
							String giftAudioFileName = "" + System.currentTimeMillis() + getApp().getCurrentUser().getUserId() + ".mp3";
							File sentFile = storage.getFile(giftAudioFileName);
							// The temp file is renamed rather than copied. A failed rename leaves
							// it in place for another try, and the path below follows the file
							// only when the rename succeeds.
							if (recordedFile.renameTo(sentFile)) {
								audioFilePath = sentFile.getAbsolutePath();
								if ("createIssue".equals(type)) {
									createIssue(giftAudioFileName, sentFile.getAbsolutePath());
								} else if ("sendVoice".equals(type)) {
									// Duration is passed as elapsed seconds, the same value
									// createIssue sends.
									submitSendVoice(60 - remainingSeconds, giftAudioFileName, sentFile.getAbsolutePath());
								} else if ("addComment".equals(type)) {
									submitVoiceComment(giftAudioFileName, sentFile.getAbsolutePath(), 60 - remainingSeconds);
								}
							} else {
								AppUtils.showShortToast("参数错误,请重新录制", RecordActivity.this);
							}
						} else {
							AppUtils.showShortToast("参数错误", RecordActivity.this);
						}
					}
					break;
				case R.id.btnCancle:
					finish();
					break;
				case R.id.tvReward:
					showRewardDialog();
					break;
				case R.id.ivBg1:
					selectBackground(1);
					break;
				case R.id.ivBg2:
					selectBackground(2);
					break;
				case R.id.ivBg3:
					selectBackground(3);
					break;
				case R.id.ivBg4:
					selectBackground(4);
					break;
				case R.id.ivBg5:
					selectBackground(5);
					break;
				case R.id.lltryLinten:
					// Works as a toggle: a playing take stops together with its music and the play
					// icon, otherwise the take plays again with the current track.
					if (voicePlayer != null && voicePlayer.isPlaying()) {
						voicePlayer.stop();
						voicePlayer.reset();
						if (bgMusicPlayer != null && bgMusicPlayer.isPlaying()) {
							bgMusicPlayer.stop();
							bgMusicPlayer.reset();
						}
						stopMusicAnimation();
					} else {
						playBackground(bgMusicName);
					}
					break;
				// Clears any animation still running and replaces both mic animation listeners.
				// After this, later runs of micOutAnim, including the one in stopRecording, carry
				// the new listener instead of the one set in buildView.
				case R.id.ivPop:
					micInAnim.setAnimationListener(null);
					micOutAnim.setAnimationListener(null);
					inputPanel.getRootView().clearAnimation();
					contentLayout.clearAnimation();
					micOutAnim.setAnimationListener(new RecordSwitchAnimationListener(this));
					micInAnim.setAnimationListener(new RecordFocusAnimationListener(this));
					contentLayout.startAnimation(micOutAnim);
					break;
				default:
					break;
			}
		}
	}
}
