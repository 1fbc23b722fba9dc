/*
 * Shows one post and pages through its follows in a pull-to-refresh list, and sends new text or
 * voice follows. LoadTask fetches the post and one page by order and cursor: a first-page cursor
 * replaces the adapter's items, and any other cursor appends to them. SendTask posts a follow and
 * places it in the list by the sort order. The helper listener classes reach back through the
 * package-private fields and the static loadSquareList. At most one LoadTask and one SendTask are
 * kept, and each new one cancels the one before it.
 */
package com.lorvario.square;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.http.LorvarioApi;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.square.adapter.SquareInfoAdapter;
import com.lorvario.square.entity.Follow;
import com.lorvario.square.entity.SquareRecord;
import com.lorvario.square.entity.parser.FollowParser;
import com.lorvario.square.entity.parser.SquareRecordParser;
import com.lorvario.square.util.BasePlayVoiceActivity;
import com.lorvario.square.util.CommentInputView;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One square post with its follows, and a bar to follow it by text or voice. Extras: "squareId"
 * (or "params" with a squareId), "fromComment" opens the input. Result 291: the post was deleted;
 * 1929: follows were added.
 */
public class SquareInfoActivity extends BasePlayVoiceActivity implements SquareInfoAdapter.ReplyListener {
	SquareInfoAdapter adapter;
	PullToRefreshListViewAutoLoadMore refreshLayout;
	ListView listView;
	CommentInputView inputView;
	EditText commentInput;
	LinearLayout commentInputContainer;
	/**
	 * The list order, handed to the adapter and used by SendTask to decide where a new follow
	 * goes.
	 */
	String sortType = "asc";
	/** First page of the desc order. */
	String defaultCursor = "99999999999999";
	/**
	 * "0" counts as a first page in isFirstPage, as defaultCursor does.
	 */
	String cursor = "0";
	int scrollOffset;
	boolean scrollTrackingDisabled;
	boolean resetPending;
	/**
	 * While it stays 0, a back press after a sent follow returns result 1929.
	 */
	public int resultFlag;

	private long squareId;
	private boolean fromComment;
	/**
	 * Set after a follow has been sent; onBackPressed reads it.
	 */
	private boolean followed;
	/**
	 * Both the page size asked for and the end-of-data test: a page with fewer than 20 follows
	 * stops further loading.
	 */
	private int pageSize = 20;
	private final Handler handler = new Handler();
	private LoadTask loadTask;
	private SendTask sendTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			squareId = extras.getLong("squareId", 0);
			fromComment = extras.getBoolean("fromComment");
			// A JSON params extra is the fallback source of squareId; if it fails to parse, the id
			// stays 0 and the screen closes below.
			if (squareId == 0 && extras.containsKey("params")) {
				try {
					squareId = new JSONObject(extras.getString("params")).getLong("squareId");
				} catch (Exception e) {
				}
			}
		}
		// An id of 0 means no post: a toast shows and the screen closes before any view is built.
		if (squareId == 0) {
			AppUtils.showShortToast("参数错误", this);
			finish();
			return;
		}
		View rootView = ViewUtil.inflate(this, R.layout.square_follow_main);
		commentInputContainer = (LinearLayout) rootView.findViewById(R.id.ll_comment);
		inputView = new CommentInputView(this, 1);
		commentInput = inputView.getInputEditText();
		refreshLayout = (PullToRefreshListViewAutoLoadMore) ViewUtil.inflate(this, R.layout.square_lv);
		listView = refreshLayout.getRefreshableView();
		adapter = new SquareInfoAdapter(this, sortType, this);
		refreshLayout.setAdapter(adapter);
		refreshLayout.setOnRefreshListener(new SquareInfoRefreshListener(this));
		refreshLayout.setFootLoadTask(new SquareInfoLoadMoreListener(this));
		refreshLayout.setOnScrollListener(new SquareInfoScrollListener(this));
		refreshLayout.setOnItemClickListener(new SquareInfoItemClickListener(this));
		inputView.getAddPanel().addView(refreshLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		inputView.setCommentSender(new SquareInfoInputCallback(this));
		inputView.setPanelStateListener(new SquareInfoVisibilityListener(this));
		commentInputContainer.addView(inputView.getRootView());
		// Must come after inputView is created, since inputView supplies commentInput.
		resetInput();
		setContentView(rootView);
		handler.postDelayed(new ShowRefreshRunnable(this), 500);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adapter != null) {
			// The adapter is stopped on every pause but released only when the screen is
			// finishing, so a screen that just goes to the background keeps it.
			adapter.stop();
			if (isFinishing())
				adapter.release();
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open input panel, and leaves the screen only when no panel was
		// shown.
		if (!inputView.hidePanelsIfShown()) {
			if (resultFlag == 0 && followed)
				setResult(1929, new Intent());
			super.onBackPressed();
		}
	}

	/** Loads one page of follows of the post; the first page ("0" or the desc start) replaces the list. */
	static void loadSquareList(SquareInfoActivity activity, String sortType, String cursor) {
		// Any load still running is cancelled first, so loadTask only ever holds the newest
		// request.
		AppUtils.cancelTask(activity.loadTask);
		activity.loadTask = activity.new LoadTask(sortType, cursor);
		activity.loadTask.executeTask();
	}

	/** createTime of the last loaded follow, the cursor of the next page. */
	String getLastId() {
		ResultList<Follow> items = adapter.getItems();
		// null when nothing is loaded yet; otherwise the createTime of the last item, e.g. the
		// 20th follow of a full first page.
		return items == null || items.size() == 0 ? null : items.get(items.size() - 1).createTime;
	}

	void openFollowDetail(long followId, int floor, boolean fromComment) {
		Intent intent = new Intent().putExtra("followId", followId).putExtra("FLOOR", floor)
				.putExtra("fromComment", fromComment);
		// Started with request code 1929; the detail screen can answer with result code 1929 and a
		// refresh flag, which onActivityResult checks.
		IntentUtil.startActivityForResult(this, FollowInfoActivity.class, intent, 1929);
	}

	@Override
	public void onReply(long squareFollowId, int floor, boolean at) {
		openFollowDetail(squareFollowId, floor, at);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code is accepted; only the result code and the refresh extra decide whether
		// the list reloads.
		if (resultCode == 1929 && data != null && data.getBooleanExtra("refresh", false))
			refreshLayout.setRefreshing();
	}

	void showInputPanel() {
		commentInputContainer.setVisibility(View.VISIBLE);
	}

	void resetInput() {
		commentInput.setText("");
		commentInput.setHint("发表评论");
	}

	void sendTextComment(String content) {
		AppUtils.cancelTask(sendTask);
		// Text and voice share the one sendTask slot, so a new send cancels one still running.
		sendTask = new SendTask(content, null, null, 0);
		sendTask.executeTask();
	}

	void sendVoiceComment(String path, String fileName, int second) {
		AppUtils.cancelTask(sendTask);
		// A null text makes doInBackground take the voice upload.
		sendTask = new SendTask(null, path, fileName, second);
		sendTask.executeTask();
	}

	/** Whether the cursor names a first page, which replaces the list. */
	private boolean isFirstPage(String cursor) {
		// The asc start "0" and the desc start defaultCursor both count as first pages.
		return "0".equals(cursor) || defaultCursor.equals(cursor);
	}

	/**
	 * Gives SquareInfoResetRunnable a handle back to this activity.
	 */
	class ResetHelper {
		final SquareInfoActivity activity = SquareInfoActivity.this;
	}

	class LoadTask extends BaseAsyncTask<Void, Void, Boolean> {
		private String order, findTime;
		private SquareRecord record;
		private ResultList<Follow> follows;
		private Exception exception;

		LoadTask(String order, String findTime) {
			this.order = order;
			this.findTime = findTime;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// Asks for pageSize follows of this post from findTime on, in the given order, for
				// the current user.
				String result = LorvarioApi.getInstance().getSquareFollow(getApp().getCurrentUser().getUserId(),
						squareId, findTime, order, pageSize);
				if (TextUtils.isEmpty(result))
					return false;
				JSONObject obj = new JSONObject(result);
				// Either part may be missing: the adapter then keeps its earlier post, and follows
				// stays null.
				if (JsonParamUtil.hasNonEmptyString(obj, "square"))
					record = new SquareRecordParser().fromJson(obj.getJSONObject("square"));
				if (JsonParamUtil.hasNonEmptyString(obj, "followList")) {
					JSONArray array = obj.getJSONArray("followList");
					FollowParser parser = new FollowParser();
					follows = new ResultList<Follow>();
					for (int i = 0; i < array.length(); i++)
						follows.add(parser.fromJson(array.getJSONObject(i)));
				}
				// true even when the answer has neither part; false only on an empty answer or an
				// exception.
				return true;
			} catch (Exception e) {
				exception = e;
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (record != null)
				adapter.setRecord(record);
			// A first page replaces the items, even with a null list, and ends the
			// pull-to-refresh; a later page changes the list only when follows came back.
			if (isFirstPage(findTime)) {
				refreshLayout.onRefreshComplete();
				adapter.setItems(follows);
			} else if (follows != null) {
				adapter.addAll(follows);
			}
			adapter.notifyDataSetChanged();
			// There are no more pages once a page is missing or shorter than pageSize, e.g. 13
			// follows on a page of 20.
			refreshLayout.setLoadMoreState(result, follows == null || follows.size() < pageSize);
			if (exception != null)
				HttpErrorHandler.handle(SquareInfoActivity.this, exception);
			// The input opens only once, after the first successful load, and only when the screen
			// was opened from a comment.
			if (result && fromComment) {
				fromComment = false;
				inputView.showCommentInput();
			}
		}
	}

	class SendTask extends BaseAsyncTask<Void, Void, Follow> {
		private String text, path, fileName, message;
		private int second;
		private Exception exception;

		SendTask(String text, String path, String fileName, int second) {
			this.text = text;
			this.path = path;
			this.fileName = fileName;
			this.second = second;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected Follow doInBackground(Void... params) {
			try {
				long userId = getApp().getCurrentUser().getUserId();
				// A non-null text sends a text follow; otherwise the voice file is uploaded with
				// its length in seconds.
				String result = text != null ? LorvarioApi.getInstance().addSquareFollow(squareId, userId, text)
						: LorvarioApi.getInstance().addSquareVoiceFollow(squareId, userId, path, fileName, second);
				if (!TextUtils.isEmpty(result)) {
					JSONObject obj = new JSONObject(result);
					// The server's msg is shown as a toast even when no follow comes back.
					if (JsonParamUtil.hasNonEmptyString(obj, "msg"))
						message = obj.getString("msg");
					if (JsonParamUtil.hasNonEmptyString(obj, "follow"))
						return new FollowParser().fromJson(obj.getJSONObject("follow"));
				}
			} catch (Exception e) {
				exception = e;
			}
			// null means no follow was made, whether because of an exception or because the answer
			// had no follow.
			return null;
		}

		@Override
		protected void onPostExecute(Follow follow) {
			super.onPostExecute(follow);
			dismissProgressDialog();
			if (!TextUtils.isEmpty(message))
				AppUtils.showShortToast(message, SquareInfoActivity.this);
			if (follow != null) {
				// Makes a later back press report result 1929.
				followed = true;
				inputView.resetInputState(true);
				// Raised before SquareInfoResetRunnable is posted; the runnable runs on a later
				// pass of the main loop, so the flag is already set when it runs.
				resetPending = true;
				handler.post(new SquareInfoResetRunnable(new ResetHelper()));
				// a new follow is last in asc order: shown once the last page is loaded
				if (!"asc".equals(sortType))
					adapter.insert(0, follow);
				else if (refreshLayout.hasNoMoreData())
					adapter.add(follow);
				adapter.notifyDataSetChanged();
			} else if (exception != null) {
				HttpErrorHandler.handle(SquareInfoActivity.this, exception);
			}
		}
	}
}
