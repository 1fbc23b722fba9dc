/*
 * Reads its ids from the intent and closes with a toast when issueId or commentId is empty.
 * Otherwise it builds the list inside the input view's panel and loads the first page half a
 * second later. Three background tasks fetch, send and delete replies through TalkApi and update
 * the adapter in onPostExecute. After every full reload the cached comment, if there is one, is
 * the first row. loadMoreComments and DeleteFollowTask compare rows with replyNode by reference to
 * tell the comment from its replies.
 */
package com.lorvario.microinterviews;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TalkApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.microinterviews.adapter.CommentListAdapter;
import com.lorvario.microinterviews.entity.CommentNode;
import com.lorvario.microinterviews.entity.parser.CommentParser;
import com.lorvario.square.util.CommentInputView;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import org.json.JSONObject;

/**
 * The follow-up thread of one voice room comment: the comment itself as the first row, its replies
 * below, and an input bar to reply in text or voice. Extras: issueId, talkId, commentId, ishost;
 * the comment itself comes through the app cache under "mv_follow_item".
 */
public class MvFollowCommentActivity extends TJRBaseActionBarSwipeBackActivity {
	String issueId;
	String talkId;
	String commentId;
	/**
	 * Comes from the ishost extra and stays false when the intent has no extras.
	 */
	boolean canDelete;
	/** The comment whose thread this is; null when the caller put none in the cache. */
	CommentNode replyNode;
	/** Who a reply goes to: the comment's author, or a replier picked in the list. */
	long replyUserId;
	/**
	 * Never null, because both clearReplyTarget and setReplyTarget turn a missing name into an
	 * empty string.
	 */
	String replyName = "";

	CommentInputView commentInput;
	InputMethodManager inputMethodManager;
	PullToRefreshListViewAutoLoadMore refreshLayout;
	CommentListAdapter adapter;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			issueId = extras.getString("issueId");
			talkId = extras.getString("talkId");
			commentId = extras.getString("commentId");
			canDelete = extras.getBoolean("ishost");
		}
		// talkId may be empty; only issueId and commentId are needed to go on.
		if (TextUtils.isEmpty(issueId) || TextUtils.isEmpty(commentId)) {
			AppUtils.showShortToast("参数错误", this);
			finish();
			return;
		}
		// The instanceof check also covers a missing cache entry. replyNode then stays null and
		// the list shows only replies.
		Object cached = getApp().getCache().get("mv_follow_item");
		if (cached instanceof CommentNode) {
			replyNode = (CommentNode) cached;
		}
		// Kept as a string because every TalkApi call below takes the user id in that form.
		userId = String.valueOf(getApp().getCurrentUser().getUserId());
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		View rootView = ViewUtil.inflate(this, R.layout.mv_follow_comment);
		commentInput = new CommentInputView(this, 1);
		refreshLayout = (PullToRefreshListViewAutoLoadMore) ViewUtil.inflate(this, R.layout.mv_find_other_subscriptioner);
		adapter = new CommentListAdapter(this);
		refreshLayout.setAdapter(adapter);
		refreshLayout.setOnRefreshListener(new MvFollowCommentRefreshListener(this));
		refreshLayout.setFootLoadTask(new MvFollowCommentLoadMoreListener(this));
		refreshLayout.setOnScrollListener(new MvFollowCommentScrollListener(this));
		refreshLayout.setOnItemClickListener(new MvFollowCommentItemClickListener(this));
		refreshLayout.getRefreshableView().setOnItemLongClickListener(new MvFollowCommentItemLongClickListener(this));
		// The pull-to-refresh list sits inside the input view's add panel, so one layout holds
		// both the list and the input bar.
		commentInput.getAddPanel().addView(refreshLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		commentInput.setCommentSender(new MvFollowCommentSendCallback(this));
		((LinearLayout) rootView.findViewById(R.id.llComment)).addView(commentInput.getRootView());
		setContentView(rootView);

		// Must run after replyNode is read from the cache, so the first reply goes to the
		// comment's author, or to 0 when nothing was cached.
		clearReplyTarget();
		commentInput.getInputEditText().setHint("发表评论");
		refreshLayout.postDelayed(new MvFollowCommentRefreshRunnable(this), 500);
	}

	@Override
	protected void onDestroy() {
		// adapter is null only when onCreate returned early on bad parameters, and commentInput is
		// also null then. This check keeps both from being touched in that case.
		if (adapter != null) {
			adapter.release();
			commentInput.stopRecord();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back first closes any open input panel; the screen closes only when the call reports
		// that nothing was hidden.
		if (commentInput == null || !commentInput.hidePanelsIfShown()) {
			super.onBackPressed();
		}
	}

	/** A reply goes to the comment's own author again. */
	void clearReplyTarget() {
		// The target is sent to addIssueSayFollow as a string, so a missing comment sends "0".
		replyUserId = replyNode == null ? 0 : replyNode.speakId;
		replyName = "";
	}

	void showCommentInput() {
		// Posted to the edit text, so MvFollowCommentFocusRunnable runs after the UI work already
		// queued on that thread.
		commentInput.getInputEditText().post(new MvFollowCommentFocusRunnable(this));
	}

	void setReplyTarget(long userId, String name) {
		replyUserId = userId;
		replyName = name == null ? "" : name;
		showCommentInput();
	}

	/** The replies after the last one shown. */
	void loadMoreComments() {
		// Takes the last row, or null when the list is empty.
		CommentNode last = adapter.getCount() == 0 ? null : adapter.getItemAt(adapter.getCount() - 1);
		// With no rows, or with only the comment itself, there is no reply to page from, so it
		// reloads from the newest. Otherwise it asks for the page after the last reply, for
		// example id 812 with that reply's badge as the time and updown 1.
		if (last == null || last == replyNode) {
			loadComments("0", "0", 0);
		} else {
			loadComments(String.valueOf(last.commentId), last.badge, 1);
		}
	}

	/** Replies from the reply id and time; updown 0 reloads from the newest. */
	void loadComments(String secondId, String time, int updown) {
		// An updown of 0 replaces all rows and any other value appends them; see
		// FollowListTask.onPostExecute.
		new FollowListTask(secondId, time, updown).start();
	}

	/**
	 * The adapter row is removed by object only after the server reports success.
	 */
	void deleteComment(CommentNode item, int position) {
		new DeleteFollowTask(item).start();
	}

	/**
	 * Text and voice replies share SendFollowTask; the arguments the other kind needs are passed
	 * as null or 0.
	 */
	void sendText(String text) {
		new SendFollowTask("text", text, null, null, 0).start();
	}

	void sendVoice(String voiceName, String voicePath, int second) {
		new SendFollowTask("voice", null, voiceName, voicePath, second).start();
	}

	/** findIssueSayFollow: the replies under "followList" (guessed key). */
	private class FollowListTask extends BaseAsyncTask<Void, Void, ResultList<CommentNode>> {
		private final String secondId;
		private final String time;
		private final int updown;
		/**
		 * Set only when doInBackground throws, and read in onPostExecute when the result is null.
		 */
		private Exception error;

		FollowListTask(String secondId, String time, int updown) {
			this.secondId = secondId;
			this.time = time;
			this.updown = updown;
		}

		@Override
		protected ResultList<CommentNode> doInBackground(Void... params) {
			try {
				JSONObject json = new JSONObject(TalkApi.getInstance().findIssueSayFollow(userId, issueId, talkId,
						commentId, time, updown, secondId));
				ResultList<CommentNode> list = new ResultList<CommentNode>();
				if (JsonParamUtil.hasNonEmptyString(json, "followList")) {
					list = new CommentParser().parseArray(json.getJSONArray("followList"));
				}
				return list;
			} catch (Exception e) {
				error = e;
				return null;
			}
		}

		@Override
		protected void onPostExecute(ResultList<CommentNode> result) {
			// Stops the pull indicator after both success and failure.
			refreshLayout.onRefreshComplete();
			if (result == null) {
				refreshLayout.setLoadMoreState(false, false);
				HttpErrorHandler.handle(MvFollowCommentActivity.this, error);
				return;
			}
			// A full reload rebuilds the rows with the cached comment first, so it stays at the
			// top; a paged load adds its rows below the ones already shown.
			if (updown == 0) {
				ResultList<CommentNode> rows = new ResultList<CommentNode>();
				if (replyNode != null) {
					rows.add(replyNode);
				}
				rows.addAll(result);
				adapter.setItems(rows);
			} else {
				adapter.addAll(result);
			}
			refreshLayout.setLoadMoreState(true, result.isEmpty());
		}
	}

	private class SendFollowTask extends BaseAsyncTask<Void, Void, Boolean> {
		private final String type;
		private final String content;
		private final String voiceName;
		private final String voicePath;
		private final int second;
		/**
		 * The server's message, shown as a toast after the call whether or not it succeeded.
		 */
		private String message;
		private Exception error;

		SendFollowTask(String type, String content, String voiceName, String voicePath, int second) {
			this.type = type;
			this.content = content;
			this.voiceName = voiceName;
			this.voicePath = voicePath;
			this.second = second;
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				JSONObject json = new JSONObject(TalkApi.getInstance().addIssueSayFollow(userId, issueId, talkId,
						commentId, String.valueOf(replyUserId), type, content, voiceName, voicePath, second));
				if (JsonParamUtil.hasNonEmptyString(json, "msg")) {
					message = json.getString("msg");
				}
				// Success needs the success key to be present and true. A missing key counts as
				// failure without setting error, so only the server message, if there is one, is
				// shown.
				return JsonParamUtil.hasNonEmptyString(json, "success") && json.getBoolean("success");
			} catch (Exception e) {
				error = e;
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean success) {
			dismissProgressDialog();
			if (!TextUtils.isEmpty(message)) {
				AppUtils.showShortToast(message, MvFollowCommentActivity.this);
			}
			// On success the input and reply target are reset and the thread reloads from the
			// newest, so the new reply appears without a manual refresh.
			if (success) {
				commentInput.clearInput();
				commentInput.resetInputState(false);
				clearReplyTarget();
				loadComments("0", "0", 0);
			} else if (error != null) {
				HttpErrorHandler.handle(MvFollowCommentActivity.this, error);
			}
		}
	}

	/** deleteIssueComment with follow 1 for a reply, 0 for the comment itself, which closes the thread. */
	private class DeleteFollowTask extends BaseAsyncTask<Void, Void, Boolean> {
		private final CommentNode item;
		private Exception error;

		DeleteFollowTask(CommentNode item) {
			this.item = item;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				JSONObject json = new JSONObject(TalkApi.getInstance().deleteIssueComment(userId, issueId, talkId,
						String.valueOf(item.commentId), item == replyNode ? 0 : 1));
				return JsonParamUtil.hasNonEmptyString(json, "success") && json.getBoolean("success");
			} catch (Exception e) {
				error = e;
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean success) {
			// On failure nothing changes on screen; a reply that reports failure without an
			// exception shows no message here.
			if (!success) {
				if (error != null) {
					HttpErrorHandler.handle(MvFollowCommentActivity.this, error);
				}
			} else if (item == replyNode) {
				finish();
			} else {
				adapter.remove(item);
			}
		}
	}
}
