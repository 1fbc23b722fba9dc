/*
 * Shows one follow post with its paged comment list and a comment input bar, and sends new
 * comments or replies. onCreate reads the follow id from the launch extras and builds the list
 * inside the input bar's panel. LoadCommentsTask fetches comment pages; it replaces the list for a
 * first-page cursor and appends for any other cursor. PostCommentTask and ReplyCommentTask send a
 * comment, parse the returned comment in the background and hand it to onCommentSent on the main
 * thread. The fields sortOrder, cursor, replyUserId, replyToName and needRefresh are shared
 * between the menu, the tasks and the back-press result.
 */
package com.lorvario.square;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.http.LorvarioApi;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.square.adapter.FollowInfoAdapter;
import com.lorvario.square.entity.Follow;
import com.lorvario.square.entity.SquareComment;
import com.lorvario.square.entity.parser.FollowParser;
import com.lorvario.square.entity.parser.SquareCommentParser;
import com.lorvario.square.util.BasePlayVoiceActivity;
import com.lorvario.square.util.CommentInputView;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowInfoActivity extends
		BasePlayVoiceActivity implements
		FollowInfoAdapter.ReplyListener {
	private View rootView;

	private Bundle extras;

	private LinearLayout commentContainer;
	CommentInputView inputBar;

	PullToRefreshListViewAutoLoadMore listView;

	InputMethodManager inputMethodManager;

	FollowInfoAdapter adapter;

	/**
	 * Either "asc" or "desc"; the menu toggles it, and it is passed both to the adapter and to
	 * each comment request.
	 */
	String sortOrder = "asc";
	private int pageSize = 20;
	// cursor that requests the newest comments first in descending order
	private String firstPageCursor = "99999999999999";

	/**
	 * First-page cursor for ascending order; any cursor that is neither "0" nor firstPageCursor
	 * makes LoadCommentsTask append instead of replace.
	 */
	String cursor = "0";
	/**
	 * Nickname of the user being replied to, copied into each parsed comment's replyName; empty
	 * when the comment is not a reply.
	 */
	String replyToName = "";
	/**
	 * Target user for the next comment, sent with both post and reply requests; resetInput sets it
	 * to 0, and onReply never sets it to the current user's own id.
	 */
	private long replyUserId;

	/**
	 * Page size reported by the server; a page shorter than this changes the load-more state. It
	 * starts at 10, while requests ask for pageSize (20).
	 */
	private int serverPageSize = 10;

	private Handler handler = new Handler();
	/**
	 * Set only from the "follow" object of a comment response; until then the order menu does
	 * nothing and PostCommentTask cannot build its request.
	 */
	private Follow followDetail;

	private LoadCommentsTask loadCommentsTask;
	private PostCommentTask postCommentTask;
	private ReplyCommentTask replyTask;

	/**
	 * Returned to the caller as the "refresh" extra on back press; set true after any successful
	 * comment.
	 */
	public boolean needRefresh;
	/**
	 * When true, the first non-null response calls reloadComments once and then clears the flag.
	 */
	private boolean fromComment;
	private int floor;
	private long followId;
	/**
	 * True while LoadCommentsTask runs; onPrepareOptionsMenu reads it to disable the order item.
	 */
	private boolean loadingComments;

	/**
	 * The app-cached follow, kept only when its squareFollowId equals followId; addCommentToFollow
	 * updates it.
	 */
	private Follow cachedFollow;
	/**
	 * Server "msg" text stored by parseComment, shown once after a send finishes, then reset to
	 * empty.
	 */
	private String pendingToast = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Extras are read in order, so a "followId" extra overrides the id parsed from "params"
		// and "FLOOR" overrides the parsed floor; only a positive FLOOR extra sets the title.
		if (getIntent() != null && (extras = getIntent().getExtras()) != null) {
			if (extras.containsKey("params")) {
				parseFollowInfo(extras.getString("params"));
			}
			if (extras.containsKey("followId"))
				followId = extras.getLong("followId", 0);
			if (extras.containsKey("FLOOR")) {
				floor = extras.getInt("FLOOR", 0);
				if (floor > 0)
					actionBar.setTitle(String.format(
							getString(R.string.followNum), floor));
			}
			if (extras.containsKey("fromComment"))
				fromComment = extras.getBoolean("fromComment");

			cachedFollow = (Follow) getApp().getCache()
					.get("follow_item");
			if (cachedFollow != null) {
				// A cached item for a different follow is dropped, so comments sent here never
				// change its counts.
				if (cachedFollow.squareFollowId != followId) {
					cachedFollow = null;
				}
			}
		}

		// followId stays 0 when no extra supplied it and "params" gave none, and the activity
		// closes before any view is built.
		if (followId == 0) {
			AppUtils.showShortToast("参数错误", this);
			finish();
		} else {
			inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			setContentView(createContentView());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Adapter playback stops on every pause; the adapter and the recorder are released only
		// when the activity is finishing.
		adapter.stop();

		if (this.isFinishing()) {
			adapter.release();
			inputBar.stopRecord();
		}
	}

	private View createContentView() {
		rootView = ViewUtil.inflate(this, R.layout.square_follow_main);
		commentContainer = (LinearLayout) rootView
				.findViewById(R.id.ll_comment);

		inputBar = new CommentInputView(this, 1);

		listView = (PullToRefreshListViewAutoLoadMore) ViewUtil
				.inflate(this, R.layout.square_lv);
		listView.setLoadMoreState(true, false);

		adapter = new FollowInfoAdapter(this, sortOrder, this);
		listView.setAdapter(adapter);

		listView.setOnRefreshListener(new PullRefreshListener(this));
		listView.setFootLoadTask(new FollowInfoLoadMoreListener(this));
		listView.setOnScrollListener(new FollowInfoScrollListener(this));
		listView.setOnItemClickListener(new FollowInfoItemClickListener(
				this));

		// The list lives inside the input bar's add panel, and the bar's root view is what goes
		// into the layout container.
		inputBar.getAddPanel().addView(
				listView,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));

		inputBar.setCommentSender(new FollowInfoCommentListener(this));

		commentContainer.addView(inputBar.getRootView());
		inputBar.getInputEditText().setHint("发表评论");
		inputBar.getInputEditText().setMinLines(1);

		// The first comment load is not started directly here; FollowInfoRefreshingRunnable is
		// posted to run after 500 ms.
		handler.postDelayed(new FollowInfoRefreshingRunnable(this), 500);
		return rootView;
	}

	@Override
	public void onBackPressed() {
		// When hidePanelsIfShown returns false, the back press finishes with result code 1929 and
		// the refresh flag; otherwise the press is used up closing the panel.
		if (!inputBar.hidePanelsIfShown()) {
			setResult(1929,
					new Intent().putExtra("refresh", needRefresh));
			super.onBackPressed();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.square_follow_main, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem menuItem = menu.findItem(R.id.action_order);
		// The title names the order a tap will switch to, which is the opposite of the current
		// sortOrder.
		menuItem.setTitle(sortOrder.equals("asc") ? getString(R.string.square_order_desc)
				: getString(R.string.square_order_asc));
		// LoadCommentsTask invalidates the menu when it starts and when it finishes, so the item
		// is disabled while a load runs.
		if (loadingComments) {
			menuItem.setEnabled(false);
			if (sortOrder.equals("asc"))
				menuItem.setIcon(R.drawable.ic_square_order_asc_disable);
			else
				menuItem.setIcon(R.drawable.ic_square_order_desc_disable);
		} else {
			menuItem.setEnabled(true);
			if (sortOrder.equals("asc"))
				menuItem.setIcon(R.drawable.ic_square_order_asc_enable);
			else
				menuItem.setIcon(R.drawable.ic_square_order_desc_enable);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Menu actions are ignored until a load has supplied followDetail.
		if (followDetail == null)
			return super.onOptionsItemSelected(item);

		switch (item.getItemId()) {
		case R.id.action_order:
			// The pending text and reply target are cleared before the list reloads in the new
			// order.
			hideInput();
			resetInput();
			// Switching order resets the cursor to the first page of the new direction and
			// triggers a refresh through listView.setRefreshing().
			if ("asc".equals(sortOrder)) {
				sortOrder = "desc";
				adapter.setSortOrder(sortOrder);
				cursor = firstPageCursor;
			} else {
				sortOrder = "asc";
				adapter.setSortOrder(sortOrder);
				cursor = "0";
			}
			listView.setRefreshing();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The previous reply task is handed to AppUtils.cancelTask, and the field then holds the newly
	 * started task.
	 */
	protected void sendReply(String content, String replyId, int replyComment) {
		AppUtils.cancelTask(replyTask);
		replyTask = (ReplyCommentTask) new ReplyCommentTask(content, replyId,
				replyComment).executeTask(new Void[0]);
	}

	public void setNeedRefresh(boolean refresh) {
		this.needRefresh = refresh;
	}

	public void hideInput() {
		if (inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(inputBar.getInputEditText()
					.getApplicationWindowToken(), 0);
		}
		inputBar.hidePanelsIfShown();
	}

	/**
	 * Loads nothing itself: it closes the input panels and, after 200 ms, posts
	 * FollowInfoFocusRunnable on the list.
	 */
	public void reloadComments() {
		inputBar.hidePanelsIfShown();
		listView.postDelayed(new FollowInfoFocusRunnable(this), 200);
	}

	/**
	 * Clears the text and the reply target, so the next send is a plain comment with replyUserId
	 * 0.
	 */
	public void resetInput() {
		inputBar.getInputEditText().setText("");
		inputBar.getInputEditText().setHint("发表评论");
		replyUserId = 0;
		replyToName = "";
	}

	/**
	 * Returns createTime of the last adapter item, or null when there is no adapter, no item list
	 * or the last item is null.
	 */
	final String getLastCommentId() {
		return adapter == null
				|| adapter.getItems() == null
				|| adapter.getItemAt(adapter.getItems().size() - 1) == null ? null
				: adapter.getItemAt(adapter.getItems().size() - 1).createTime;
	}

	/**
	 * Any earlier load is handed to AppUtils.cancelTask first. The new task keeps its own copies
	 * of sortOrder and cursor, so later changes to those fields do not affect it.
	 */
	void loadComments(String sortOrder, String cursor) {
		AppUtils.cancelTask(loadCommentsTask);
		loadCommentsTask = (LoadCommentsTask) new LoadCommentsTask(sortOrder, cursor)
				.executeTask(new Void[0]);
	}


	final void sendComment(String text) {
		AppUtils.cancelTask(postCommentTask);
		postCommentTask = (PostCommentTask) new PostCommentTask(text).executeTask(new Void[0]);
	}


	/**
	 * Reads squareFollowId and floor from a JSON string; parse errors are swallowed and leave the
	 * fields as they were.
	 */
	protected void parseFollowInfo(String params) {
		if (params != null) {
			try {
				JSONObject obj = new JSONObject(params);
				if (JsonParamUtil.hasIntString(obj, "squareFollowId"))
					followId = obj.getLong("squareFollowId");
				if (JsonParamUtil.hasIntString(obj, "floor"))
					floor = obj.getInt("floor");
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Runs on the main thread after a send succeeds. It flags the caller for refresh, clears the
	 * input and reply target, and places the comment in the list.
	 */
	public void onCommentSent(SquareComment comment) {
		needRefresh = true;
		AppUtils.showShortToast("评论发送成功", this);
		inputBar.resetInputState(true);
		resetInput();
		// A missing or empty list gets a new one holding just this comment, whatever the order.
		if (adapter.getItems() == null || adapter.getItems().size() == 0) {
			ResultList<SquareComment> list = new ResultList<SquareComment>();
			list.add(comment);
			adapter.setItems(list);
		} else {
			// In ascending order a new comment belongs at the end, so it is appended only when
			// listView.hasNoMoreData() is true. Otherwise it shows up when later pages load. In descending
			// order it goes to the top.
			if ("asc".equals(sortOrder)) {
				if (listView.hasNoMoreData()) {
					adapter.add(comment);
					adapter.notifyDataSetChanged();
				}
			} else {
				adapter.insert(0, comment);
				adapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * Called from the tasks' background methods. It stores any "msg" for later display, parses
	 * "comment", and fills in the current user's name and the reply name. It also updates
	 * cachedFollow. It returns null when there is no comment, and a JSONException goes to the
	 * caller's catch.
	 */
	public SquareComment parseComment(String jsonString) throws JSONException {
		if (jsonString != null) {
			JSONObject obj = new JSONObject(jsonString);
			if (JsonParamUtil.hasNonEmptyString(obj, "msg"))
				pendingToast = obj.getString("msg");

			if (JsonParamUtil.hasNonEmptyString(obj, "comment")) {
				SquareComment comment = new SquareCommentParser().fromJson(obj
						.getJSONObject("comment"));
				if (comment != null) {
					comment.userName = getApp().getCurrentUser().getName();
					comment.replyName = replyToName;
					addCommentToFollow(comment);
				}
				return comment;
			}
		}
		return null;
	}

	public Follow getCachedFollow() {
		return cachedFollow;
	}

	/**
	 * The cached preview keeps at most two comments while commentNum always grows: with 2 comments
	 * and commentNum 5, the new comment is not added and commentNum becomes 6.
	 */
	private void addCommentToFollow(SquareComment comment) {
		if (cachedFollow != null) {
			if (cachedFollow.comments.size() < 2)
				cachedFollow.comments.add(comment);
			cachedFollow.commentNum = cachedFollow.commentNum + 1;
		}
	}

	@Override
	public void onReply(long replyUserId, String nickName) {
		// Tapping your own name does not start a self-reply; it clears any reply target instead.
		if (replyUserId == getApp().getCurrentUser().getUserId()) {
			resetInput();
			reloadComments();
			return;
		}

		this.replyUserId = replyUserId;
		replyToName = nickName;
		reloadComments();
	}

	/**
	 * Sends a reply through the voice-comment API using followId from the extras; failures go to
	 * HttpErrorHandler.
	 */
	class ReplyCommentTask extends BaseAsyncTask {
		private Exception error;
		private String content;
		private String replyTarget;
		private int replyIndex;

		public ReplyCommentTask(String content, String replyTarget, int replyIndex) {
			this.content = content;
			this.replyTarget = replyTarget;
			this.replyIndex = replyIndex;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		protected SquareComment sendInBackground(Void... params) {
			SquareComment comment = null;
			try {
				// replyUserId is read from the activity when the background work runs, not when
				// the task is created.
				String result = LorvarioApi.getInstance().addSquareVoiceComment(followId,
						getApp().getCurrentUser().getUserId(), replyUserId,
						content, replyTarget, replyIndex);
				comment = parseComment(result);
			} catch (Exception e) {
				error = e;
			}
			return comment;
		}

		protected void onSent(SquareComment comment) {
			super.onPostExecute(comment);
			dismissProgressDialog();

			if (comment != null)
				onCommentSent(comment);
			else if (error != null)
				HttpErrorHandler.handle(FollowInfoActivity.this, error);
			// pendingToast is shown whatever the outcome, then cleared so the next send does not
			// repeat it.
			if (!TextUtils.isEmpty(pendingToast)) {
				AppUtils.showShortToast(pendingToast, FollowInfoActivity.this);
				pendingToast = "";
			}
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return sendInBackground((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onSent((SquareComment) result);
		}
	}

	/**
	 * Sends a plain comment keyed by followDetail.squareFollowId. If no load has set followDetail,
	 * the resulting exception is caught and the failure toast is shown.
	 */
	class PostCommentTask extends BaseAsyncTask {
		private Exception error;
		private String content;

		public PostCommentTask(String content) {
			this.content = content;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		protected SquareComment sendInBackground(Void... params) {
			SquareComment comment = null;
			try {
				String result = LorvarioApi.getInstance().addSquareComment(followDetail.squareFollowId,
						getApp().getCurrentUser().getUserId(), replyUserId,
						content);
				comment = parseComment(result);
			} catch (Exception e) {
				error = e;
			}
			return comment;
		}

		protected void onSent(SquareComment comment) {
			super.onPostExecute(comment);
			dismissProgressDialog();

			if (comment != null)
				onCommentSent(comment);
			else if (error != null)
				AppUtils.showShortToast("评论发送失败", FollowInfoActivity.this);
			if (!TextUtils.isEmpty(pendingToast)) {
				AppUtils.showShortToast(pendingToast, FollowInfoActivity.this);
				pendingToast = "";
			}
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return sendInBackground((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onSent((SquareComment) result);
		}
	}

	/**
	 * Fetches one page of comments for a given order and cursor, then merges it into the adapter
	 * on the main thread.
	 */
	class LoadCommentsTask extends BaseAsyncTask {
		private Exception error;
		private String sortOrder;
		private String cursor;

		public LoadCommentsTask(String sortOrder, String cursor) {
			this.sortOrder = sortOrder;
			this.cursor = cursor;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingComments = true;
			supportInvalidateOptionsMenu();
		}

		/**
		 * Only the request runs in the background; parsing happens in onLoaded on the main thread.
		 */
		protected String loadInBackground(Void... params) {
			try {
				String result = LorvarioApi.getInstance().getSquareComment(getApp().getCurrentUser().getUserId(),
						followId, cursor, pageSize,
						sortOrder);
				return result;
			} catch (Exception e) {
				error = e;
			}
			return null;
		}

		protected void onLoaded(String jsonString) {
			super.onPostExecute(jsonString);
			loadingComments = false;
			supportInvalidateOptionsMenu();

			// result stays null when "commentList" is absent or parsing fails before reaching it;
			// on a first page that null still goes to adapter.setItems.
			ResultList<SquareComment> result = null;
			if (jsonString != null) {
				try {
					JSONObject obj = new JSONObject(jsonString);
					// serverPageSize is updated before the page-size checks below use it.
					if (JsonParamUtil.hasIntString(obj, "pageSize"))
						serverPageSize = obj.getInt("pageSize");

					if (JsonParamUtil.hasNonEmptyString(obj, "commentList")) {
						JSONArray array = obj.getJSONArray("commentList");
						SquareCommentParser parser = new SquareCommentParser();
						result = new ResultList<SquareComment>();
						for (int i = 0; i < array.length(); i++) {
							SquareComment comment = parser
									.fromJson(array
											.getJSONObject(i));
							if (comment != null)
								result.add(comment);
						}
					}

					if (JsonParamUtil.hasNonEmptyString(obj, "follow")) {
						followDetail = new FollowParser()
								.fromJson(obj.getJSONObject("follow"));
						if (followDetail != null) {
							adapter.setFollow(followDetail);
						}
					}
				} catch (JSONException e) {
				}

				if (fromComment) {
					reloadComments();
					fromComment = false;
				}

				// A first-page cursor ("0" ascending, firstPageCursor descending) replaces the
				// list; any other cursor appends.
				if (firstPageCursor.equals(cursor) || "0".equals(cursor)) {
					adapter.setItems(result);
				} else {
					adapter.addAll(result);
					adapter.notifyDataSetChanged();
				}
			}

			// With serverPageSize 10, a first page of 10 or more calls resetLoadMore. Seven items,
			// or none, call setLoadMoreState(true, true) and adapter.setHasMore(true). On error,
			// only onRefreshComplete(false) runs.
			if (firstPageCursor.equals(cursor) || "0".equals(cursor)) {
				listView.onRefreshComplete(error == null);
				if (error == null) {
					if (result != null && result.size() >= serverPageSize) {
						listView.resetLoadMore();
					} else {
						listView.setLoadMoreState(true, true);
						adapter.setHasMore(true);
					}
				}
			} else {
				// For later pages, a null or short result passes true as the second argument, and
				// an error passes false as the first.
				listView.setLoadMoreState(error == null, result == null
						|| result.size() < serverPageSize);
				if (error == null
						&& (result == null || result.size() < serverPageSize)) {
					adapter.setHasMore(true);
				}
			}
			// The error is reported after the list state is settled; a null body from a failed
			// request skips parsing but still reaches this point.
			if (error != null) {
				HttpErrorHandler.handle(FollowInfoActivity.this, error);
			}
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return loadInBackground((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onLoaded((String) result);
		}
	}
}
