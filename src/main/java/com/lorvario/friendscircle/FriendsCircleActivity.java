/*
 * Shows the signed-in user's own friends circle as a pull-to-refresh list, with an empty-state
 * view and a comment bar, and posts text or voice replies to its entries. onCreate fixes the
 * target to the current user, builds the views and loads cached circles in initView, then
 * schedules a refresh 500 ms later. Tapping a reply target calls onReplyTargetSelected, which
 * records the message, reply and list position that the next FriendsReviewTask sends. On success
 * the returned review is inserted into the adapter at that position. onResize posts a scroll so
 * the replied entry stays above the input area when the layout shrinks.
 */
package com.lorvario.friendscircle;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.lorvario.invite.InviteInputPhoneActivity;
import com.lorvario.square.util.BasePlayVoiceActivity;
import com.lorvario.square.util.CommentInputView;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.TextLengthWatcher;
import com.lorvario.util.ViewUtil;

import org.json.JSONObject;

/**
 * 交友圈
 */
public class FriendsCircleActivity extends BasePlayVoiceActivity implements
		ResizeLayout.OnResizeListener, ReplyTargetListener,
		TextLengthWatcher.RemainingLengthListener {

	ListView listView;
	PullToRefreshListViewAutoLoadMore pullToRefreshList; // 刷新节点
	CommentInputView inputBar;
	FriendsCircleAdapter adapter;
	FriendsCircleLoader circleLoader;
	private Handler handler = new Handler();

	/**
	 * Whose circle is shown. It is set to myUserId in onCreate and is passed to the cache loader
	 * and, from the title avatar, to OthersFriendsCircleActivity.
	 */
	private long targetUserId;
	private TopBarClickListener clickListener;
	private ReplyItemClickListener itemClickListener;

	/**
	 * msgId, replyId, position and sourceName hold the reply target chosen in
	 * onReplyTargetSelected. FriendsReviewTask reads them when it sends, and a replyId of 0 is
	 * sent as a null reply id.
	 */
	private long msgId;
	private long replyId;
	private int position;
	private String sourceName;

	private View inputBarView; // 输入框及相关工具的区域
	private LinearLayout commentLayout; // 评论输入框容器

	View emptyView; // “尚无朋友分享”界面
	/**
	 * True between onPause and onResume; onResize ignores layout changes while it is set.
	 */
	private boolean paused;

	int reqCode; // 当前请求码

	private FriendsReviewTask reviewTask; // 发送回复异步任务
	long myUserId;
	/**
	 * List position of the entry being replied to, read by the scroll runnable posted from
	 * onResize.
	 */
	int currentIndex;

	/**
	 * 回复某人，发言任务
	 */
	class FriendsReviewTask extends BaseAsyncTask {
		/**
		 * Set in requestReview on the worker thread and read in onReviewLoaded; it stays null when
		 * the server simply returns nothing usable.
		 */
		private Exception error;

		@Override
		protected Object doInBackground(Object[] params) {
			// params is the four-string array built in startReviewTask, in the order text, voice
			// path, voice url key, voice seconds.
			return requestReview((String[]) params);
		}

		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog shown here is dismissed in onReviewLoaded whatever the outcome.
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
			// Returns null when the response is null, lacks a non-empty msgInfoFrReview, or any
			// step throws. A parsed review is stamped with the current user's name and the reply
			// target's name, then stored in the local cache under myUserId before it is returned.
			try {
				String result = LorvarioApi.getInstance().addFriendsReview(
						myUserId, msgId, params[0],
						replyId == 0 ? null : String.valueOf(replyId),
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
						// A null parse result is returned as is; onReviewLoaded then shows
						// nothing, because error is also null.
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
			// super.onPostExecute is called here because onPostExecute hands its work to this
			// method.
			super.onPostExecute(review);
			dismissProgressDialog();
			if (review != null) {
				// 先将输入内容清除
				inputBar.resetInputState(true);
				// position is the list position saved by onReplyTargetSelected, so the review goes
				// under the entry that was tapped.
				adapter.addReview(review, position);
			} else if (error != null) {
				HttpErrorHandler.handle(FriendsCircleActivity.this, error);
			}
		}
	}

	/**
	 * Each call looks up the DatabaseManager for this context instead of keeping it in a field.
	 */
	public DatabaseManager getMessageCache() {
		return DatabaseManager.getInstance(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myUserId = getApp().getCurrentUser().getUserId();
		// This screen shows the signed-in user's own circle, so the target id equals the user's
		// id.
		targetUserId = myUserId;
		setContentView(initView());
		getIntent().getExtras();
		scheduleInitialLoad();
	}

	private void scheduleInitialLoad() {
		// The refresh runs 500 ms after onCreate, after initView has loaded the cached entries
		// into the adapter.
		if (pullToRefreshList != null) {
			this.handler.postDelayed(new CircleRefreshRunnable(this), 500L);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		// adapter.stop runs on every pause, while adapter.release below runs only when the
		// activity is finishing.
		adapter.stop();
		// stopRecord only when finishing, so a screen in the background keeps its recording state.
		if (isFinishing()) {
			adapter.release();
			inputBar.stopRecord();
		}
	}

	protected void startReviewTask(String text, String voicePath,
			String voiceUrl, String voiceSecond) {
		// Any review still in flight is cancelled, so only the latest send completes.
		AppUtils.cancelTask(reviewTask);

		this.reviewTask = (FriendsReviewTask) new FriendsReviewTask().executeTask(
				new String[] { text, voicePath, voiceUrl, voiceSecond });
	}

	private View initView() {
		ResizeLayout root = (ResizeLayout) ViewUtil.inflate(this,
				R.layout.friends_circle_main);
		root.setResizeLayoutSize(this);
		// 初始化成员
		clickListener = new TopBarClickListener();
		adapter = new FriendsCircleAdapter(this, this, 0);
		circleLoader = new FriendsCircleLoader(this, adapter);

		commentLayout = (LinearLayout) root.findViewById(R.id.ll_comment);
		inputBar = new CommentInputView(this, 2);

		// 观点列表
		pullToRefreshList = (PullToRefreshListViewAutoLoadMore) ViewUtil
				.inflate(this, R.layout.home_fragment_friends);
		listView = pullToRefreshList.getRefreshableView();
		listView.setHeaderDividersEnabled(false);
		listView.setDivider(new ColorDrawable(getResources().getColor(
				R.color.pageBackground)));
		listView.setDividerHeight(AppUtils.dpToPx(getResources(), 8.0F));
		pullToRefreshList.setAdapter(adapter);
		// Pull-down refresh, footer load-more and scroll events each go to a listener that holds
		// this activity.
		pullToRefreshList
				.setOnRefreshListener(new CircleRefreshListener(this));
		pullToRefreshList.setFootLoadTask(new CircleLoadMoreListener(this));
		pullToRefreshList.setOnScrollListener(new CircleScrollListener(this));

		RelativeLayout.LayoutParams flp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		emptyView = ViewUtil.inflate(this, R.layout.friend_empty_view);
		Button btnFindFriend = (Button) emptyView
				.findViewById(R.id.btnFindFriend);

		btnFindFriend.setOnClickListener(clickListener);
		// The list and the empty view are both added to the input bar's add panel with fill-parent
		// RelativeLayout params.
		inputBar.getAddPanel().addView(pullToRefreshList, flp);
		inputBar.getAddPanel().addView(emptyView, flp);

		// 先将显示“找朋友界面”隐藏
		emptyView.setVisibility(View.GONE);

		// Text and voice sent from the input bar go to CircleShareCallback.
		inputBar.setCommentSender(new CircleShareCallback(this));
		commentLayout.addView(inputBar.getRootView());
		// inputBarView is the send area whose height and visibility onResize and
		// onReplyTargetSelected check.
		inputBarView = inputBar.getSendLayout();

		// 加载本地缓存数据
		circleLoader.loadCachedCircles(myUserId, targetUserId, reqCode);

		return root;
	}

	protected void showReplies(String sourceName) {
		// The listener is created once and reused on later calls.
		if (this.itemClickListener == null) {
			this.itemClickListener = new ReplyItemClickListener();
		}
		// Choosing an item from the shown list sends it as a text review to the stored target.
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

	private class ReplyItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Items of the reply list are strings and are sent unchanged as the text of a new
			// review.
			String replyTarget = (String) parent.getItemAtPosition(position);
			startReviewTask(replyTarget, null, null, null);
		}
	}

	@Override
	public void onRemainingChanged(int remain) {
		// A negative remainder means the text is over the limit; the toast is the only reaction
		// and nothing is trimmed.
		if (remain < 0) {
			AppUtils.showToastWithGravity(this,
					"输入内容超过140个中文字符(280个英文字符)!", Gravity.CENTER);
			return;
		}
	}

	/**
	 * 点击事件监听
	 */
	class TopBarClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Tapping the title bar collapses the input area and jumps to the top of the list.
			case R.id.rlTitleBar:
				if (pullToRefreshList != null) {
					inputBar.resetInputState(false);
					listView.setSelection(0);
				}
				break;

			case R.id.headOrLogo:// 跳转到朋友圈页面
				// reqCode 2 with taUserId makes OthersFriendsCircleActivity keep this user id and
				// use taName as its title, instead of the own-circle title it applies for reqCode
				// 1.
				Bundle bundle = new Bundle();
				bundle.putInt("reqCode", 2);
				bundle.putLong("taUserId", targetUserId);
				bundle.putString("taName", getApp().getCurrentUser().getName());
				IntentUtil.startActivity(FriendsCircleActivity.this,
						OthersFriendsCircleActivity.class, bundle);
				break;
			case R.id.btnFindFriend: // 跳转到找朋友
				IntentUtil.startActivity(FriendsCircleActivity.this,
						InviteInputPhoneActivity.class);
			default:
				break;
			}
		}
	}

	@Override
	public void onResize(int w, int h, int oldw, int oldh) {
		if (paused) {
			return;
		}
		// 高度变小（软键盘弹出）时，滚动列表让当前条目露在输入区上方
		if (h < oldh) {
			// The offset is the new height minus the send area, without the face panel when that
			// panel is visible (visibility 0 is VISIBLE), plus 20 px. For example, h 1000, a send
			// area of 300 and a visible panel of 200 give 1000 - (300 - 200 - 20) = 920; with the
			// panel not visible the result is 1000 - 280 = 720.
			int currentHeight = h
					- (inputBar.getFacePanelContainer().getVisibility() == 0 ? (inputBarView
							.getHeight()
							- inputBar.getFacePanelContainer().getHeight() - 20)
							: (inputBarView.getHeight() - 20));
			// The scroll runs 200 ms later and uses currentHeight as the offset from the top.
			pullToRefreshList.postDelayed(new CircleScrollToRunnable(this,
					currentHeight), 200L);
		}
	}

	@Override
	public void onReplyTargetSelected(String sourceName, long msgId,
			long replyId, int postion, String replyTarget) {
		// Selections are ignored while the send area is visible, so an open reply keeps its
		// target.
		if (inputBarView.getVisibility() != View.VISIBLE) {
			// Switching to a different message clears the old draft text and hint; tapping again
			// on the same message keeps them.
			if (this.msgId != msgId) {
				inputBar.getInputEditText().setText("");
				inputBar.getInputEditText().setHint("");
			}
			// currentIndex and position both receive the tapped position: the first is used for
			// scrolling, the second for inserting the returned review.
			currentIndex = postion;
			this.msgId = msgId;
			this.replyId = replyId;
			this.position = postion;
			this.sourceName = sourceName;
			showReplies(replyTarget);
		}
	}

}
