/*
 * Takes its article from the intent, or fetches it when given only an id. It then lays out the
 * article header above a pull-to-refresh comment list placed inside a CommentInputView. Comment
 * paging uses an anchor of update time and comment id; the NEWEST anchor means a fresh first page
 * that replaces the list. All network work runs in BaseAsyncTask subclasses sharing the loadTask
 * slot, so starting a comment load, send or delete cancels the one before. Replies put replyPrefix
 * in front of the typed text; the prefix is set from the context menu and cleared after a
 * successful send.
 */
package com.lorvario.stockschedule;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TimelineApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.square.util.CommentInputView;
import com.lorvario.stockschedule.adapter.CommentAdapter;
import com.lorvario.stockschedule.entity.Comment;
import com.lorvario.stockschedule.entity.Timeline;
import com.lorvario.stockschedule.parser.CommentParser;
import com.lorvario.stockschedule.parser.TimelineParser;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.TimeUtil;
import com.lorvario.util.ViewUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One stock schedule article with its comments: read, comment, reply, delete one's own comment and
 * share. Opened from the timeline with the "article" extra (a Timeline), or by class name from a
 * shared article with "params" {"articleId":…}, when the article is loaded (TimelineApi.getArticle).
 * Guess: getArticle answers the article under "article"; getComment lists under "commentList";
 * addComment and delComment may carry a "msg" to show.
 */
public class ArticleInfoActivity extends TJRBaseActionBarSwipeBackActivity {

	/** Above any real time: asks for the newest comments. */
	static final String NEWEST = "99999999999999";

	/**
	 * Null until ArticleTask succeeds when only an id was given, which is why share checks it.
	 */
	Timeline article;
	CommentAdapter commentAdapter;
	PullToRefreshListViewAutoLoadMore commentListView;
	CommentInputView inputBar;
	com.lorvario.util.TextLengthLimiter contentChecker;
	InputMethodManager inputMethodManager;
	/** Index in the adapter of the comment whose menu was opened last. */
	int selectedPosition = -1;
	/**
	 * Read when the reply item is chosen in onContextItemSelected.
	 */
	String replyToName;
	/** "回复@name:" while a reply is being written, else empty. */
	private String replyPrefix = "";
	/**
	 * The default page length, replaced whenever a reply carries pageSize; a page shorter than it
	 * ends paging.
	 */
	private int pageSize = 20;
	private final Handler handler = new Handler();
	private TextView titleView, dateView, contentView;
	/**
	 * Only the newest task is kept here, so a send started while a page loads cancels that load.
	 */
	private BaseAsyncTask loadTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		long articleId = 0;
		if (extras != null) {
			article = extras.getParcelable("article");
			if (article == null && extras.containsKey("params")) {
				try {
					// Missing, non-JSON or non-numeric params are ignored and leave articleId at
					// 0.
					articleId = new JSONObject(extras.getString("params")).getLong("articleId");
				} catch (Exception e) {
				}
			}
		}
		// An article or a non-zero id is required; {"articleId":0} is rejected just like missing
		// params.
		if (article == null && articleId == 0) {
			AppUtils.showShortToast("参数错误", this);
			finish();
			return;
		}
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		View rootView = ViewUtil.inflate(this, R.layout.ss_article_info);
		inputBar = new CommentInputView(this, 1);
		// Articles take text comments only: the voice button is hidden and CommentSubmitListener
		// becomes the sender.
		inputBar.hideVoiceButton();
		inputBar.setCommentSender(new CommentSubmitListener(this));
		contentChecker = inputBar.getLengthLimiter();

		commentListView = (PullToRefreshListViewAutoLoadMore) ViewUtil.inflate(this, R.layout.square_lv);
		ListView listView = commentListView.getRefreshableView();
		View head = ViewUtil.inflate(this, R.layout.ss_article_head);
		titleView = (TextView) head.findViewById(R.id.tvArticleTitle);
		dateView = (TextView) head.findViewById(R.id.tvArticleDate);
		contentView = (TextView) head.findViewById(R.id.tvArticleContent);
		// Added as not selectable, so taps on the header do not reach the item click listener.
		listView.addHeaderView(head, null, false);
		commentAdapter = new CommentAdapter(this);
		commentListView.setAdapter(commentAdapter);
		commentListView.setOnRefreshListener(new RefreshListener(this));
		// Nothing to page on until the first page is in.
		commentListView.setLoadMoreState(true, true);
		commentListView.setFootLoadTask(new LoadMoreListener(this));
		commentListView.setOnScrollListener(new ScrollStateListener(this));
		commentListView.setOnItemClickListener(new ItemClickListener(this));
		listView.setOnCreateContextMenuListener(new ContextMenuListener(this));

		// The comment list fills the input view's add panel, so the input bar and the list form
		// one view tree, which is added into llArticleComment.
		inputBar.getAddPanel().addView(commentListView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		((LinearLayout) rootView.findViewById(R.id.llArticleComment)).addView(inputBar.getRootView());
		setContentView(rootView);

		if (article != null) {
			showArticle();
			// With the article already in hand, the first comment refresh is posted 300 ms later
			// instead of running at once.
			handler.postDelayed(new CommentRefreshRunnable(this), 300);
		} else {
			// Without an article, ArticleTask loads it and starts the list refresh when done.
			loadTask = new ArticleTask(articleId).startTask(new Void[0]);
		}
	}

	void showArticle() {
		titleView.setText(article.title);
		dateView.setText(TimeUtil.formatTime(article.happenedDate, "yyyyMMdd", "yyyy-MM-dd"));
		contentView.setText(article.content);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, R.id.action_ss_share, 0, R.string.ss_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Share does nothing until the article is known; the popup anchors on the title view.
		if (item.getItemId() == R.id.action_ss_share && article != null) {
			PopupMenu popup = new PopupMenu(this, titleView);
			popup.inflate(R.menu.ss_share);
			popup.setOnMenuItemClickListener(new ShareMenuListener(this));
			popup.show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Item 0 starts a reply and item 1 asks to delete. For example, replyToName "abc" gives
		// "回复@abc:" as both hint and prefix.
		if (item.getItemId() == 0) {
			replyPrefix = "回复@" + replyToName + ":";
			inputBar.getInputEditText().setHint(replyPrefix);
			// ShowSoftInputRunnable runs on a later pass of the message loop, after this menu
			// callback returns.
			handler.post(new ShowSoftInputRunnable(this));
		} else if (item.getItemId() == 1) {
			new AlertDialog.Builder(this).setTitle("提示").setMessage("确定删除这条评论?")
					.setPositiveButton("确定", new ConfirmDialogListener(this))
					.setNegativeButton("取消", new NoOpDialogListener(this)).show();
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open face or voice panel; the screen leaves only when
		// hidePanelsIfShown reports that nothing was closed.
		if (inputBar == null || !inputBar.hidePanelsIfShown()) {
			super.onBackPressed();
		}
	}

	/** One page of comments after the given anchor; the newest anchor replaces the list. */
	void loadComments(String updateTime, String commentId) {
		AppUtils.cancelTask(loadTask);
		loadTask = new CommentTask(updateTime, commentId).startTask(new Void[0]);
	}

	void sendComment(String content) {
		AppUtils.cancelTask(loadTask);
		// The prefix goes in front of the text: prefix "回复@abc:" with "hi" sends "回复@abc:hi"; with
		// no reply the prefix is empty.
		loadTask = new SendTask(replyPrefix + content).startTask(new Void[0]);
	}

	/** Deletes the comment whose menu was opened last. */
	void deleteComment() {
		// selectedPosition may still be -1; nothing is sent when getItemAt gives null.
		Comment comment = commentAdapter.getItemAt(selectedPosition);
		if (comment != null) {
			AppUtils.cancelTask(loadTask);
			loadTask = new DeleteTask(comment).startTask(new Void[0]);
		}
	}

	private String userId() {
		return String.valueOf(getApp().getCurrentUser().getUserId());
	}

	/** The comments of a reply, none when it has no commentList; pageSize is taken when given. */
	ResultList<Comment> parseComments(String response) throws Exception {
		ResultList<Comment> comments = new ResultList<Comment>();
		// An empty reply gives an empty list, which CommentTask treats as the last page.
		if (TextUtils.isEmpty(response)) {
			return comments;
		}
		JSONObject json = new JSONObject(response);
		CommentParser parser = new CommentParser();
		// Written on the background thread; CommentTask reads the new size in onPostExecute.
		if (parser.hasNumber(json, "pageSize")) {
			pageSize = json.getInt("pageSize");
		}
		if (parser.hasValue(json, "commentList")) {
			JSONArray array = json.getJSONArray("commentList");
			for (int i = 0; i < array.length(); i++) {
				comments.add(parser.parseComment(array.getJSONObject(i)));
			}
		}
		return comments;
	}

	/** The reply's "msg", or null. */
	static String message(String response) {
		// Any non-JSON reply gives null, so the caller shows no toast.
		try {
			JSONObject json = new JSONObject(response);
			return json.has("msg") ? json.getString("msg") : null;
		} catch (Exception e) {
			return null;
		}
	}

	class ArticleTask extends BaseAsyncTask<Void, Void, Timeline> {
		private final long articleId;
		private Exception error;

		ArticleTask(long articleId) {
			this.articleId = articleId;
		}

		@Override
		protected Timeline doInBackground(Void... params) {
			try {
				JSONObject json = new JSONObject(TimelineApi.getInstance().getArticle(userId(), String.valueOf(articleId)));
				// A reply without an article object throws here and ends in the error branch.
				return new TimelineParser().parseTimeline(json.getJSONObject("article"));
			} catch (Exception e) {
				error = e;
				return null;
			}
		}

		@Override
		protected void onPostExecute(Timeline result) {
			super.onPostExecute(result);
			if (result != null) {
				article = result;
				showArticle();
				// Starts the list's refresh now that article is set, so comments load for it.
				commentListView.setRefreshing();
			} else if (error != null) {
				HttpErrorHandler.handle(ArticleInfoActivity.this, error);
			}
		}
	}

	class CommentTask extends BaseAsyncTask<Void, Void, ResultList<Comment>> {
		private final String updateTime, commentId;
		private Exception error;

		CommentTask(String updateTime, String commentId) {
			this.updateTime = updateTime;
			this.commentId = commentId;
		}

		@Override
		protected ResultList<Comment> doInBackground(Void... params) {
			try {
				return parseComments(TimelineApi.getInstance().getComment(String.valueOf(article.articleId), updateTime, commentId));
			} catch (Exception e) {
				error = e;
				return null;
			}
		}

		@Override
		protected void onPostExecute(ResultList<Comment> comments) {
			super.onPostExecute(comments);
			// Only the NEWEST anchor counts as a first page; any other anchor is a load-more.
			boolean first = NEWEST.equals(updateTime);
			// With pageSize 20, a page of 20 comments keeps paging open and a page of 13 closes
			// it; a failed load also counts as the last page.
			boolean lastPage = comments == null || comments.size() < pageSize;
			if (comments != null) {
				if (first) {
					commentAdapter.setItems(comments);
				} else {
					commentAdapter.addAll(comments);
					commentAdapter.notifyDataSetChanged();
				}
			}
			if (first) {
				// Only a first-page load ends the pull-to-refresh; load-more results leave it
				// alone.
				commentListView.onRefreshComplete(error == null);
			}
			// Called on every result, so the footer reflects both a failure and the end of the
			// list.
			commentListView.setLoadMoreState(error == null, lastPage);
			if (error != null) {
				HttpErrorHandler.handle(ArticleInfoActivity.this, error);
			}
		}
	}

	class SendTask extends BaseAsyncTask<Void, Void, String> {
		private final String content;
		private Exception error;

		SendTask(String content) {
			this.content = content;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				// The anchor is the last comment shown. With an empty list, getItemAt is asked for
				// -1, and a null item sends NEWEST with id "0".
				Comment last = commentAdapter.getItemAt(commentAdapter.getCount() - 1);
				return TimelineApi.getInstance().addComment(String.valueOf(article.articleId), userId(), content,
						last == null ? NEWEST : String.valueOf(last.updateTime),
						last == null ? "0" : String.valueOf(last.commentId));
			} catch (Exception e) {
				error = e;
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed before the error return, so the dialog never stays up after a failure.
			dismissProgressDialog();
			if (error != null) {
				HttpErrorHandler.handle(ArticleInfoActivity.this, error);
				return;
			}
			String msg = message(result);
			if (!TextUtils.isEmpty(msg)) {
				AppUtils.showShortToast(msg, ArticleInfoActivity.this);
			}
			// Only a successful send clears the reply prefix and resets the input, so a failed
			// send keeps the reply target for another try.
			replyPrefix = "";
			inputBar.resetInputState(true);
			// The list is refreshed afterwards rather than having the new comment inserted
			// locally.
			handler.post(new CommentRefreshRunnable(ArticleInfoActivity.this));
		}
	}

	class DeleteTask extends BaseAsyncTask<Void, Void, String> {
		private final Comment comment;
		private Exception error;

		DeleteTask(Comment comment) {
			this.comment = comment;
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				return TimelineApi.getInstance().deleteComment(String.valueOf(comment.commentId), userId());
			} catch (Exception e) {
				error = e;
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (error != null) {
				HttpErrorHandler.handle(ArticleInfoActivity.this, error);
				return;
			}
			// On success the comment is removed locally without a reload, and any msg in the reply
			// is not shown.
			commentAdapter.remove(comment);
			commentAdapter.notifyDataSetChanged();
		}
	}
}
