/*
 * Shows one user's circle, or a single message given by a msgId in the params extra, with a
 * pull-to-refresh list and a reply bar. onCreate reads the extras and finishes with a toast when
 * reqCode is still 0. Otherwise it sets the title, builds the views and schedules a refresh 500 ms
 * later. Replies go from onReplyTargetSelected to OthersReviewTask to adapter.addReview. A refresh
 * that leaves the adapter empty closes the screen through finishDelayed.
 */
package com.lorvario.friendscircle;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.social.util.ResizeLayout;
import com.lorvario.database.DatabaseManager;
import com.lorvario.friendscircle.adapter.FriendsCircleAdapter;
import com.lorvario.friendscircle.model.FriendsCircleReview;
import com.lorvario.friendscircle.model.parser.CommentParser;
import com.lorvario.http.LorvarioApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.square.util.BasePlayVoiceActivity;
import com.lorvario.square.util.CommentInputView;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.TextLengthWatcher;
import com.lorvario.util.ViewUtil;

import org.json.JSONObject;

/**
 * 查看他朋友的交友圈
 */
public class OthersFriendsCircleActivity extends BasePlayVoiceActivity
		implements ResizeLayout.OnResizeListener, ReplyTargetListener,
		TextLengthWatcher.RemainingLengthListener {

	ListView listView;
	PullToRefreshListViewAutoLoadMore pullToRefreshList; // 刷新节点
	CommentInputView inputBar;
	FriendsCircleAdapter adapter;
	FriendsCircleLoader circleLoader;
	private Handler handler = new Handler();

	private OthersReplyItemClickListener itemClickListener;

	/**
	 * lastMsgId, lastReplyId, position and sourceName hold the reply target picked in
	 * onReplyTargetSelected. OthersReviewTask reads them when it sends, and a lastReplyId of 0 is
	 * sent as no reply id.
	 */
	private long lastMsgId;
	private long lastReplyId;
	private int position;
	private String sourceName;

	private View inputBarView; // 输入框及相关工具的区域
	private LinearLayout commentLayout; // 评论输入框容器
	/**
	 * True between onPause and onResume; onResize returns early while it is set.
	 */
	private boolean paused;

	int reqCode; // 当前请求码

	private OthersReviewTask reviewTask; // 发送回复异步任务
	/**
	 * Set when params carries a msgId. It skips the cached load in initView and makes load-more
	 * only reset the footer.
	 */
	boolean fromMessage;
	/**
	 * Assigned in initView, so getMessageCache returns null until the views are built.
	 */
	private DatabaseManager messageCache;
	long myUserId;
	/**
	 * Set from params by parseParams; reply requests use lastMsgId, not this field.
	 */
	long msgId;
	long targetUserId;
	int currentIndex;

	/**
	 * Default title, replaced by taName or, for reqCode 1, by the friends title string.
	 */
	private String title = "详细";
	private Bundle extras;

	/**
	 * 回复某人，发言任务
	 */
	class OthersReviewTask extends BaseAsyncTask {
		/**
		 * Set on the worker thread when sending fails and read in onReviewLoaded.
		 */
		private Exception error;

		@Override
		protected Object doInBackground(Object[] params) {
			// params is the text, voice path, voice url key and voice seconds array from
			// startReviewTask.
			return requestReview((String[]) params);
		}

		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		};

		@Override
		protected void onPostExecute(Object obj) {
			onReviewLoaded((FriendsCircleReview) obj);
		};

		/**
		 * 发送评论
		 */
		protected FriendsCircleReview requestReview(String... params) {
			// Returns null on a null response, a missing msgInfoFrReview or any exception. A
			// parsed review gets the user's name and the reply target's name and is cached under
			// myUserId.
			try {
				String result = LorvarioApi.getInstance().addFriendsReview(
						myUserId, lastMsgId, params[0],
						lastReplyId == 0 ? null : String.valueOf(lastReplyId),
						params[1], params[2], params[3]);
				if (result != null) {
					JSONObject json = new JSONObject(result);
					if (JsonParamUtil.hasNonEmptyString(json,
							"msgInfoFrReview")) {
						FriendsCircleReview review = new CommentParser()
								.parse(json.getJSONObject("msgInfoFrReview"));
						if (review != null) {
							review.name = getApp().getCurrentUser()
									.getName();
							review.replyName = sourceName;
							getMessageCache().insertFriendsCircleReview(
									String.valueOf(myUserId), review);
						}
						return review;
					}
				}
			} catch (Exception e) {
				error = e;
			}
			return null;
		}

		/**
		 * 评论回来后
		 */
		protected void onReviewLoaded(FriendsCircleReview review) {
			// super.onPostExecute is called here because onPostExecute delegates to this method.
			super.onPostExecute(review);
			dismissProgressDialog();
			if (review != null) {
				// 先将输入内容清除
				inputBar.resetInputState(true);
				// position is the list position saved in onReplyTargetSelected.
				adapter.addReview(review, position);
			} else if (error != null) {
				HttpErrorHandler.handle(OthersFriendsCircleActivity.this, error);
			}
		}
	}

	public DatabaseManager getMessageCache() {
		return messageCache;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myUserId = getApp().getCurrentUser().getUserId();

		if (getIntent() != null) {
			extras = getIntent().getExtras();
			if (extras != null) {
				// params is parsed first, so explicit reqCode, taUserId and taName extras override
				// what parseParams set.
				if (extras.containsKey("params")) {
					parseParams(extras.getString("params"), extras);
				}
				if (extras.containsKey("reqCode")) {
					reqCode = extras.getInt("reqCode");
				}
				if (extras.containsKey("taUserId")) {
					targetUserId = extras.getLong("taUserId");
				}
				if (extras.containsKey("taName")) {
					title = extras.getString("taName");
				}
			}
		}
		// With reqCode still 0 the screen shows an error toast and closes without building its
		// views.
		if (reqCode == 0) {
			AppUtils.showShortToast("参数错误", this);
			finish();
		} else {
			// reqCode 1 shows the signed-in user's own circle with the fixed friends title,
			// overriding any taUserId or taName.
			if (reqCode == 1) {
				targetUserId = myUserId;
				title = this.getString(R.string.friend_circle_frds_title);
			}
			// actionBar comes from the base activity and is set before setContentView.
			this.actionBar.setTitle(title);
			setContentView(initView());
			scheduleInitialLoad();
		}
	}

	private void scheduleInitialLoad() {
		if (pullToRefreshList != null) {
			// The refresh runs 500 ms after onCreate, after any cached entries have been loaded in
			// initView.
			this.handler.postDelayed(new ActivityRefreshRunnable(this), 500L);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
	}

	/**
	 * 解析JSON串参数信息
	 * 
	 * @param params
	 */
	protected void parseParams(String params, Bundle extras) {
		try {
			if (params != null && extras != null) {
				JSONObject json = new JSONObject(params);
				// Only a msgId given as an int string switches to single-message mode: reqCode 2,
				// the own user id, fromMessage true. JSON that fails to parse leaves these fields
				// unchanged.
				if (JsonParamUtil.hasIntString(json, "msgId")) {
					msgId = json.getLong("msgId");
					fromMessage = true;
					reqCode = 2;
					targetUserId = myUserId;
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		// Playback stops on every pause; releasing the adapter waits for finishing.
		adapter.stop();
		// The recorded voice is stopped only when finishing.
		if (isFinishing()) {
			adapter.release();
			inputBar.stopRecord();
		}
	}

	protected void startReviewTask(String text, String voicePath,
			String voiceUrl, String voiceSecond) {
		// A review still in flight is cancelled, so only the newest send completes.
		AppUtils.cancelTask(reviewTask);

		this.reviewTask = (OthersReviewTask) new OthersReviewTask().executeTask(
				new String[] { text, voicePath, voiceUrl, voiceSecond });
	}

	private View initView() {
		ResizeLayout root = (ResizeLayout) ViewUtil.inflate(this,
				R.layout.friends_circle_main);
		root.setResizeLayoutSize(this);
		// 初始化成员
		adapter = new FriendsCircleAdapter(this, this, 1);
		circleLoader = new FriendsCircleLoader(this, adapter);

		commentLayout = (LinearLayout) root.findViewById(R.id.ll_comment);
		inputBar = new CommentInputView(this, 2);

		// 观点列表
		pullToRefreshList = (PullToRefreshListViewAutoLoadMore) ViewUtil
				.inflate(this, R.layout.home_fragment_friends);
		listView = pullToRefreshList.getRefreshableView();
		listView.setDivider(new ColorDrawable(getResources().getColor(
				R.color.pageBackground)));
		listView.setDividerHeight(AppUtils.dpToPx(getResources(), 8.0F));
		pullToRefreshList.setAdapter(adapter);
		// Refresh results go through PullRefreshListener; load-more goes to
		// OthersLoadMoreListener.
		pullToRefreshList.setOnRefreshListener(new PullRefreshListener(this));
		pullToRefreshList
				.setFootLoadTask(new OthersLoadMoreListener(this));
		pullToRefreshList.setOnScrollListener(new OthersScrollListener(this));

		RelativeLayout.LayoutParams flp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		// Only the list is added to the add panel; there is no empty view, and an empty refresh
		// result closes the screen.
		inputBar.getAddPanel().addView(pullToRefreshList, flp);

		inputBar.setCommentSender(new ReplyInputListener(this));
		commentLayout.addView(inputBar.getRootView());
		inputBarView = inputBar.getSendLayout();

		// 加载本地缓存数据
		messageCache = DatabaseManager.getInstance(this);
		// In single-message mode the cache is skipped, so the list stays empty until the scheduled
		// refresh returns.
		if (!fromMessage) {
			circleLoader.loadCachedCircles(myUserId, targetUserId, reqCode);
		}

		return root;
	}

	final void finishDelayed() {
		// When hidePanelsIfShown returns true no finish is scheduled; otherwise
		// FinishActivityRunnable closes the screen 1000 ms later.
		if (!inputBar.hidePanelsIfShown()) {
			pullToRefreshList.postDelayed(new FinishActivityRunnable(this),
					1000L);
		}
	}

	protected void showReplies(String sourceName) {
		// Created once and reused on later calls.
		if (this.itemClickListener == null) {
			this.itemClickListener = new OthersReplyItemClickListener();
		}
		inputBar.showReplyInput(sourceName, this.sourceName,
				this.itemClickListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only this exact request code and result code pair triggers a refresh.
		if (requestCode == 1110 && resultCode == 1929) {
			pullToRefreshList.setRefreshing();
		}
	}

	@Override
	public void onBackPressed() {
		// The default back handling runs only when hidePanelsIfShown returns false.
		if (!inputBar.hidePanelsIfShown()) {
			super.onBackPressed();
		}
	}

	private class OthersReplyItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Reply list items are strings and are sent as the text of a new review.
			String replyTarget = (String) parent.getItemAtPosition(position);
			startReviewTask(replyTarget, null, null, null);
		}
	}

	@Override
	public void onRemainingChanged(int remain) {
		// A negative remainder only shows a toast; the text is not trimmed.
		if (remain < 0) {
			AppUtils.showToastWithGravity(this,
					"输入内容超过140个中文字符(280个英文字符)!", Gravity.CENTER);
			return;
		}
	}

	@Override
	public void onResize(int w, int h, int oldw, int oldh) {
		if (paused) {
			return;
		}
		// 高度变小（软键盘弹出）时，滚动列表让当前条目露在输入区上方
		if (h < oldh) {
			// The offset is the new height minus the send area, without a visible face panel, plus
			// 20 px. For example, h 800, a send area of 260 and a visible panel of 180 give 800 -
			// 60 = 740; with the panel not visible, 800 - 240 = 560.
			int currentHeight = h
					- (inputBar.getFacePanelContainer().getVisibility() == 0 ? (inputBarView
							.getHeight()
							- inputBar.getFacePanelContainer().getHeight() - 20)
							: (inputBarView.getHeight() - 20));
			// The runnable scrolls 200 ms later, using currentHeight as the top offset.
			pullToRefreshList.postDelayed(new ScrollToPositionRunnable(this,
					currentHeight), 200L);
		}
	}

	@Override
	public void onReplyTargetSelected(String sourceName, long msgId,
			long replyId, int postion, String replyTarget) {
		// Taps are ignored while the send area is visible, so an open reply keeps its target.
		if (inputBarView.getVisibility() != View.VISIBLE) {
			// A different message clears the old draft text and hint.
			if (this.lastMsgId != msgId) {
				inputBar.getInputEditText().setText("");
				inputBar.getInputEditText().setHint("");
			}
			// currentIndex is read by ScrollToPositionRunnable, and position by the review insert.
			currentIndex = postion;
			this.lastMsgId = msgId;
			this.lastReplyId = replyId;
			this.position = postion;
			this.sourceName = sourceName;
			showReplies(replyTarget);
		}
	}

}
