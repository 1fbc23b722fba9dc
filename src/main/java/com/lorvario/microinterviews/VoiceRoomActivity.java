/*
 * Runs the voice room of one issue. A cover flow of speeches drives playback through its
 * selection, and below it sit a comment list, optional background music and a level visualizer.
 * onCreate needs an "issueId"; it builds the views, one MediaPlayer for speeches and a broadcast
 * receiver for call and stop actions, then calls loadIssueInfo. IssueInfoTask fetches the issue
 * and, on success, starts SpeakTask and CommentTask, whose results feed voiceAdapter and
 * commentAdapter. Many helper classes read and write the package-visible state here, and progress
 * and visualizer updates run on handler. For that reason onDestroy must stop the player,
 * unregister the receiver and clear handler.
 */
package com.lorvario.microinterviews;

import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TalkApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.microinterviews.adapter.MvRoomHeadAdapter;
import com.lorvario.microinterviews.adapter.MvRoomLeftAdapter;
import com.lorvario.microinterviews.entity.ColumnEntity;
import com.lorvario.microinterviews.entity.CommentNode;
import com.lorvario.microinterviews.entity.IssueEntity;
import com.lorvario.microinterviews.entity.parser.CommentParser;
import com.lorvario.microinterviews.entity.parser.IssueParser;
import com.lorvario.microinterviews.entity.parser.SpeakParser;
import com.lorvario.microinterviews.util.ui.MVVoiceControler;
import com.lorvario.microinterviews.util.ui.VisualizerView;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.ui.fancycoverflow.FancyCoverFlow;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONObject;

/**
 * Voice room of a talk issue: the speeches (floors) in a cover flow, played one after another
 * while auto-play is on, and the issue's comments below. Extras: issueId, talkId, issueTitle.
 */
public class VoiceRoomActivity extends TJRBaseActionBarActivity {
	String issueId;
	String talkId;
	/**
	 * Set from the reply's "isHost" before the issue is parsed; false until IssueInfoTask
	 * succeeds.
	 */
	boolean isHost;
	/** The comment last tapped, handed on to its follow-up thread. */
	CommentNode selectedComment;
	IssueEntity issueInfo;

	MediaPlayer mediaPlayer;
	/**
	 * The voice last accepted by playVoice; the resume runnables play it again after an
	 * interruption.
	 */
	String audioPath;
	/**
	 * True from a successful playVoice call until stopPlaying.
	 */
	boolean playing;
	/**
	 * Position in voiceAdapter of the speech being played; playNextIssue selects the position
	 * after it.
	 */
	int playIndex;
	int selectedColumnId;
	/**
	 * Raised to at least the number of loaded speeches each time SpeakTask returns.
	 */
	int totalCount;
	/**
	 * True when the last SpeakTask returned an empty page.
	 */
	boolean noMoreIssues;

	/**
	 * All timed updates share this handler, so the single removeCallbacksAndMessages(null) in
	 * onDestroy stops every pending one.
	 */
	final Handler handler = new VoiceRoomHandler(this);
	final Runnable progressRunnable = new PlaybackProgressUpdater(this);
	final Runnable visualizerRunnable = new VisualizerUpdater(this);

	MvRoomHeadAdapter voiceAdapter;
	FancyCoverFlow voiceGallery;
	MvRoomLeftAdapter commentAdapter;
	TextView idText;
	TextView countText;
	View autoPlayToggle;
	View switchTipView;
	ProgressBar progressBar;
	VisualizerView visualizerView;

	private PullToRefreshListViewAutoLoadMore commentListView;
	private MVVoiceControler voiceControler;
	private VoiceRoomCallReceiver callReceiver;
	private MediaPlayer musicPlayer;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		// Without an issue id nothing is built or registered. onDestroy then skips its release
		// block, because mediaPlayer is still null.
		if (extras == null || extras.getString("issueId") == null) {
			finish();
			return;
		}
		issueId = extras.getString("issueId");
		talkId = extras.getString("talkId");
		if (extras.getString("issueTitle") != null) {
			setTitle(extras.getString("issueTitle"));
		}
		// The user id is turned into a string once here and then sent by every request task.
		userId = String.valueOf(getApp().getCurrentUser().getUserId());
		setContentView(R.layout.mv_voice_room);

		voiceGallery = (FancyCoverFlow) findViewById(R.id.fcfSpeak);
		idText = (TextView) findViewById(R.id.tvFloor);
		countText = (TextView) findViewById(R.id.tvCount);
		autoPlayToggle = findViewById(R.id.ivAutoPlay);
		switchTipView = findViewById(R.id.tvSwitchTip);
		progressBar = (ProgressBar) findViewById(R.id.pbVoice);
		visualizerView = (VisualizerView) findViewById(R.id.visualizerView);
		commentListView = (PullToRefreshListViewAutoLoadMore) findViewById(R.id.pullToRefreshListView);

		voiceAdapter = new MvRoomHeadAdapter(this);
		voiceGallery.setAdapter(voiceAdapter);
		voiceGallery.setOnItemSelectedListener(new ColumnSelectedListener(this));
		// guess: auto-play starts on and the toggle flips it
		autoPlayToggle.setTag(true);
		autoPlayToggle.setSelected(true);
		autoPlayToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag holds a Boolean, and each tap stores the opposite: true becomes false,
				// and false or any other value becomes true.
				boolean on = !v.getTag().equals(true);
				v.setTag(on);
				v.setSelected(on);
			}
		});
		visualizerView.getViewTreeObserver().addOnGlobalLayoutListener(new BaseYLayoutListener(this));

		commentAdapter = new MvRoomLeftAdapter(this);
		commentListView.setAdapter(commentAdapter);
		commentListView.setOnRefreshListener(new VoiceRoomRefreshListener(this));
		commentListView.setFootLoadTask(new VoiceRoomLoadMoreListener(this));
		commentListView.setOnItemClickListener(new VoiceRoomCommentClickListener(this));
		commentListView.getRefreshableView().setOnItemLongClickListener(new VoiceRoomCommentLongClickListener(this));

		// Listeners are attached before any data source is set, so the first prepare already
		// reports to them.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(new VoiceRoomPreparedListener(this));
		mediaPlayer.setOnCompletionListener(new VoiceRoomCompletionListener(this));
		mediaPlayer.setOnErrorListener(new VoiceRoomMediaErrorListener(this));

		voiceControler = new MVVoiceControler(this);
		voiceControler.setListener(new VoiceRoomControlListener(this));
		callReceiver = new VoiceRoomCallReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
		filter.addAction("android.intent.action.PHONE_STATE");
		filter.addAction("com.lorvario.mediaPlay.stop");
		filter.addAction("com.lorvario.recordStart.stop");
		// The receiver is registered only on this path, which is also the only path that creates
		// mediaPlayer; the unregister in onDestroy depends on that pairing.
		registerReceiver(callReceiver, filter);

		loadIssueInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		voiceControler.startListening();
	}

	@Override
	protected void onPause() {
		voiceControler.stopListening();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// stopPlaying runs before release because it resets the player, and a released player can
		// no longer be used. The receiver and comment adapter are released in the same block,
		// which runs only when onCreate got past the id check.
		if (mediaPlayer != null) {
			stopPlaying();
			mediaPlayer.release();
			// a null player ends the progress loop
			mediaPlayer = null;
			unregisterReceiver(callReceiver);
			commentAdapter.release();
		}
		if (musicPlayer != null) {
			musicPlayer.release();
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/** Stops the current speech before the selected one plays, and starts the level bars. */
	void startPlayback(MediaPlayer mp) {
		// Removing the visualizer runnable before posting it keeps a single copy queued, however
		// often playback restarts.
		AppUtils.resetMediaPlayer(mp);
		handler.removeCallbacks(visualizerRunnable);
		handler.post(visualizerRunnable);
	}

	/** A speech's content is its voice file (guess: the URL itself). */
	void playColumn(ColumnEntity entity) {
		playVoice(entity.content);
	}

	void playVoice(String path) {
		// The player is reset first so a new data source can be set. audioPath and playing change
		// only after prepareAsync is accepted; if either call throws, a toast shows and both keep
		// their old values.
		AppUtils.resetMediaPlayer(mediaPlayer);
		try {
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepareAsync();
			audioPath = path;
			playing = true;
		} catch (Exception e) {
			AppUtils.showShortToast("播放异常", this);
		}
	}

	void startPlayProgress(int max) {
		// The bar is zeroed under its new maximum, and remove-then-post keeps one progressRunnable
		// queued.
		progressBar.setMax(max);
		progressBar.setProgress(0);
		handler.removeCallbacks(progressRunnable);
		handler.post(progressRunnable);
	}

	/**
	 * Resets the player, clears the level to zero and drops both runnables, so neither the bars
	 * nor the progress keep updating.
	 */
	void stopPlaying() {
		AppUtils.resetMediaPlayer(mediaPlayer);
		playing = false;
		visualizerView.setLevel(0);
		handler.removeCallbacks(visualizerRunnable);
		handler.removeCallbacks(progressRunnable);
	}

	/** Moves on to the next speech, which the selection then plays; after the last one playback stops. */
	void playNextIssue() {
		// Example: with 3 speeches, playIndex 1 selects position 2 with animation, while playIndex
		// 2 stops playback.
		if (playIndex < voiceAdapter.getCount() - 1) {
			voiceGallery.setSelection(playIndex + 1, true);
		} else {
			stopPlaying();
		}
	}

	/** Moves the cover flow to the speech of that floor. */
	void showFloorComment(String floor, boolean animate) {
		// The floor is matched as text, e.g. "3" matches an entity whose floor is 3. With no match
		// the current selection is left unchanged.
		for (int i = 0; i < voiceAdapter.getCount(); i++) {
			if (String.valueOf(voiceAdapter.getEntity(i).floor).equals(floor)) {
				voiceGallery.setSelection(i, animate);
				return;
			}
		}
	}

	void loadIssueInfo() {
		// The speech and comment loads begin only after this task succeeds.
		new IssueInfoTask().start();
	}

	/** Speeches after the floor; the first load also fills the header. */
	void loadIssues(String floor, boolean first) {
		new SpeakTask(floor).start();
	}

	/**
	 * Comments before (updown 1) or newest (0) from the comment id and time; the helpers pass 0
	 * as the last value.
	 */
	void loadComments(String commentId, String time, int updown, int type) {
		new CommentTask(commentId, time, updown).start();
	}

	void deleteComment(CommentNode comment) {
		new DeleteCommentTask(comment).start();
	}

	private void playMusic(String url) {
		// A new player is created for each call and kept in musicPlayer for onDestroy to release.
		// A failure to set the source is only logged, so speech playback is unaffected.
		musicPlayer = new MediaPlayer();
		musicPlayer.setOnPreparedListener(new BackgroundMusicPreparedListener(this));
		musicPlayer.setOnErrorListener(new VoiceRoomPlayErrorListener(this));
		try {
			musicPlayer.setDataSource(url);
			musicPlayer.prepareAsync();
		} catch (Exception e) {
			AppUtils.logMessage(2, "bg music " + e);
		}
	}

	/** intoIssueHome: the issue (IssueParser keys) and isHost. */
	private class IssueInfoTask extends BaseAsyncTask<Void, Void, IssueEntity> {
		private Exception error;

		@Override
		protected IssueEntity doInBackground(Void... params) {
			try {
				// A null or malformed reply throws here; the exception ends up in error, and
				// onPostExecute reports it.
				JSONObject json = new JSONObject(TalkApi.getInstance().intoIssueHome(userId, issueId, talkId));
				if (JsonParamUtil.hasNonEmptyString(json, "isHost")) {
					isHost = json.getBoolean("isHost");
				}
				// The same top-level object is parsed as the issue, so issue keys and "isHost" sit
				// side by side in the reply.
				return new IssueParser().parse(json);
			} catch (Exception e) {
				error = e;
				return null;
			}
		}

		@Override
		protected void onPostExecute(IssueEntity result) {
			// The refresh animation ends even on failure. On success, floor "0" and comment id and
			// time "0" request the first pages of speeches and comments.
			commentListView.onRefreshComplete();
			if (result == null) {
				HttpErrorHandler.handle(VoiceRoomActivity.this, error);
				return;
			}
			issueInfo = result;
			if (!TextUtils.isEmpty(result.issueTitle)) {
				setTitle(result.issueTitle);
			}
			if (!TextUtils.isEmpty(result.bgMusic)) {
				playMusic(result.bgMusic);
			}
			loadIssues("0", true);
			loadComments("0", "0", 0, 0);
		}
	}

	/** findIssueSpeak: "speakList" and the total "count" (guessed keys). */
	private class SpeakTask extends BaseAsyncTask<Void, Void, ResultList<ColumnEntity>> {
		private final String floor;
		private Exception error;

		SpeakTask(String floor) {
			this.floor = floor;
		}

		@Override
		protected ResultList<ColumnEntity> doInBackground(Void... params) {
			try {
				JSONObject json = new JSONObject(TalkApi.getInstance().findIssueSpeak(userId, issueId, talkId, floor));
				// totalCount is written from the background thread and read later on the UI thread
				// in onPostExecute.
				if (JsonParamUtil.hasNonEmptyString(json, "count")) {
					totalCount = json.getInt("count");
				}
				ResultList<ColumnEntity> list = new ResultList<ColumnEntity>();
				if (JsonParamUtil.hasNonEmptyString(json, "speakList")) {
					list = new SpeakParser().parseArray(json.getJSONArray("speakList"));
				}
				return list;
			} catch (Exception e) {
				error = e;
				return null;
			}
		}

		@Override
		protected void onPostExecute(ResultList<ColumnEntity> result) {
			if (result == null) {
				HttpErrorHandler.handle(VoiceRoomActivity.this, error);
				return;
			}
			// Each page is appended and an empty page marks the end. totalCount never drops below
			// the number loaded, e.g. a server count of 5 with 7 speeches loaded gives 7.
			noMoreIssues = result.isEmpty();
			voiceAdapter.addAll(result);
			totalCount = Math.max(totalCount, voiceAdapter.getCount());
		}
	}

	/** findIssueSay: "sayList" (guessed key). */
	private class CommentTask extends BaseAsyncTask<Void, Void, ResultList<CommentNode>> {
		private final String commentId;
		private final String time;
		private final int updown;
		private Exception error;

		CommentTask(String commentId, String time, int updown) {
			this.commentId = commentId;
			this.time = time;
			this.updown = updown;
		}

		@Override
		protected ResultList<CommentNode> doInBackground(Void... params) {
			try {
				JSONObject json = new JSONObject(TalkApi.getInstance().findIssueSay(userId, issueId, talkId, commentId, time, updown));
				ResultList<CommentNode> list = new ResultList<CommentNode>();
				if (JsonParamUtil.hasNonEmptyString(json, "sayList")) {
					list = new CommentParser().parseArray(json.getJSONArray("sayList"));
				}
				return list;
			} catch (Exception e) {
				error = e;
				return null;
			}
		}

		@Override
		protected void onPostExecute(ResultList<CommentNode> result) {
			commentListView.onRefreshComplete();
			if (result == null) {
				// On failure the list's load-more state is set with false as the first argument,
				// and the current comments stay.
				commentListView.setLoadMoreState(false, false);
				HttpErrorHandler.handle(VoiceRoomActivity.this, error);
				return;
			}
			// updown 0 replaces the comments and any other value appends them. The second
			// load-more argument is true exactly when the page came back empty.
			if (updown == 0) {
				commentAdapter.setItems(result);
			} else {
				commentAdapter.addAll(result);
			}
			commentListView.setLoadMoreState(true, result.isEmpty());
		}
	}

	private class DeleteCommentTask extends BaseAsyncTask<Void, Void, Boolean> {
		private final CommentNode comment;
		private Exception error;

		DeleteCommentTask(CommentNode comment) {
			this.comment = comment;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				JSONObject json = new JSONObject(TalkApi.getInstance().deleteIssueComment(userId, issueId, talkId,
						String.valueOf(comment.commentId), 0));
				// Only a true "success" counts. A false answer with no exception shows nothing and
				// keeps the comment in the list.
				return JsonParamUtil.hasNonEmptyString(json, "success") && json.getBoolean("success");
			} catch (Exception e) {
				error = e;
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean success) {
			if (success) {
				// The comment is removed from the adapter only after the server confirms, so the
				// list never drops a comment the server kept.
				commentAdapter.remove(comment);
			} else if (error != null) {
				HttpErrorHandler.handle(VoiceRoomActivity.this, error);
			}
		}
	}
}
