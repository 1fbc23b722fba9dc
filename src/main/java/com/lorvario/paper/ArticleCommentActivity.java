/*
 * Shows the paged comment list for one article and lets the user post, reply to and delete
 * comments. onCreate takes the paper, article and relation ids from the intent extras and finishes
 * unless all three are non-zero; otherwise it builds the list and the input panel and starts a
 * refresh. Loads run through LoadRepliesTask, guarded by the shared loading flag: page 1 replaces
 * the adapter data and later pages append to it. A context-menu choice on a row either opens the
 * delete confirmation, which runs DeleteReplyTask on selectedItem, or stores replyToId, which
 * SendCommentTask reads to choose the reply request and clears after a successful post.
 */
package com.lorvario.paper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TalkRequestFacade;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.paper.entity.ArticleReview;
import com.lorvario.paper.entity.parser.ArticleReviewParser;
import com.lorvario.paper.news.ArticleCommentAdapter;
import com.lorvario.ui.PullToRefreshListViewUI;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;
import com.zenribex.chat.widget.input.ChatInputPanel;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 文章评论列表
 *
 */
public class ArticleCommentActivity extends TJRBaseActionBarSwipeBackActivity implements DialogInterface.OnClickListener, 
	View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshListViewUI.ScrollCallback {

	private PullToRefreshListViewUI listView;
	private View rootView;
	private View waitView;
	private AlertDialog.Builder deleteDialogBuilder;
	/**
	 * Each of the three task fields holds the latest task of its kind, so starting a new one first
	 * cancels the previous one through AppUtils.cancelTask.
	 */
	private DeleteReplyTask deleteTask;
	private LoadRepliesTask loadTask;
	private SendCommentTask sendTask;
	private Bundle extras;
	private String articleTitle;
	/** 接口返回的uid */
	String currentUserId = "";
	/** 当前登录用户的Id */
	String userId;
	/** 当前评论哪条用户的id/评论列表中用户Id */
	private String replyToId = null;
	ChatInputPanel chatPanel;
	ArticleCommentAdapter adapter;
	long paperId;
	long articleId;
	long paperRelArticleId;
	/**
	 * Row chosen by a click or a context-menu selection; the delete dialog acts on whatever this
	 * holds when its positive button is pressed.
	 */
	ArticleReview selectedItem;
	/**
	 * True while a LoadRepliesTask is in flight; set in loadReplies and cleared at the end of its
	 * onPostExecute, it keeps scroll and refresh events from starting overlapping loads.
	 */
	boolean loading ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		userId = String.valueOf(getApp().getCurrentUser().getUserId());
		if (getIntent() != null && getIntent().getExtras() != null) {
			extras = getIntent().getExtras();
			if(extras.containsKey("params")){
				parseParams(extras, null);	
			}
			if(extras.containsKey("articleId")){
				articleId = extras.getLong("articleId", 0);
			}
			if(extras.containsKey("paperId")){
				paperId = extras.getLong("paperId", 0);
			}
			if(extras.containsKey("articleTitle")){
				articleTitle = extras.getString("articleTitle");
				if(articleTitle != null){
					actionBar.setTitle(articleTitle);
				}
			}
			if(extras.containsKey("paperRelArticleId")){
				paperRelArticleId = extras.getLong("paperRelArticleId", 0);
			}
		}
		// The screen needs all three ids; if any is missing or zero the activity finishes and
		// shows a toast instead of building views, so listView and chatPanel stay null in that
		// case.
		if(articleId == 0 || paperId == 0 || paperRelArticleId == 0){
			finish();
			AppUtils.showShortToast("进入页面错误，请重新进入", this);
		}else{
			setContentView(createView());
			listView.startRefreshing();		
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Releases the input panel only when the activity is really going away, not when it is
		// destroyed for a configuration change; the null check covers the early finish in
		// onCreate, where createView never ran.
		if (isFinishing() && chatPanel != null) {
			chatPanel.release();
		}
	}

	public View createView() {
		rootView = ViewUtil.inflate(this, R.layout.pp_article_comment);
		
		listView = (PullToRefreshListViewUI) rootView.findViewById(R.id.lvList);

		adapter = new ArticleCommentAdapter(this);
		listView.setAdapter(adapter);
		listView.setCallScroll(this);
		listView.setOnItemClickListener(this);

		// 聊天输入面板
		chatPanel = new ChatInputPanel(this, (ViewGroup) rootView.findViewById(R.id.flInput));
		chatPanel.bindListView(listView);
		chatPanel.setInputConfig(getApp().getInputConfig());

		// 输入面板监听器
		chatPanel.setOnInputListener(new CommentInputListener(this));
		chatPanel.setOnSendListener(new ArticleCommentSendListener(this));

		// 评论列表监听器
		listView.setonRefreshListener(new ArticleCommentRefreshListener(this));
		listView.setOnRefreshScroll(new ArticleCommentScrollListener(this));
		listView.setOnCreateContextMenuListener(new ArticleCommentContextMenuListener(this));
		return rootView;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// List positions are one higher than adapter indexes, so position 1 maps to the first
		// comment; onItemClick uses the same offset.
		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		selectedItem = adapter.getChatItem(info.position - 1);
		// Menu item 0 asks for delete confirmation; item 1 puts the author's name into the input
		// and remembers their user id so the next send goes out as a reply.
		switch (item.getItemId()) {
		case 0:
			showDeleteDialog();
			break;
		case 1:
			chatPanel.insertReplyName(selectedItem.userName);
			replyToId = selectedItem.userId;
			break;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For this request and result pair the loading guard is cleared before the refresh
		// restarts, so a later loadReplies call is not turned away.
		if (requestCode == 291 && resultCode == 1929) {
			if (loading)
				loading = false;
			listView.startRefreshing();
		}
	}

	/**
	 * 加载评论
	 */
	public void loadComments() {
		// The adapter decides which page comes next; onCreate already requires a non-zero
		// articleId, so the else branch only logs.
		int page = adapter.getNextCommentPage();
		if (articleId != 0) {
			loadReplies(page, paperId, articleId, paperRelArticleId);
		} else {
			AppUtils.logMessage(Log.VERBOSE, "paperId=" + paperId + "articleId=" + articleId);
		}
	}

	/**
	 * 加载评论列表
	 */
	public void loadReplies(int page, long paperId, long articleId, long paperRelArticleId) {
		// If a load is already running, the new request is dropped and only the refresh indicator
		// is closed, so a pull gesture does not leave the spinner stuck.
		if (!loading) {
			loading = true;
			AppUtils.cancelTask(loadTask);
			loadTask = (LoadRepliesTask) new LoadRepliesTask(page).start(paperId, articleId,
					paperRelArticleId);
		} else {
			listView.onRefreshComplete();
		}
	}

	private void showWaitView() {
		// The stub is inflated once and the resulting view cached, because after inflation the
		// stub is no longer in the hierarchy and a second lookup by its id would return null.
		if (waitView == null) {
			ViewStub stub = (ViewStub) rootView.findViewById(R.id.stub_wait);
			waitView = stub.inflate();
		}
		if (waitView != null) {
			waitView.setVisibility(View.VISIBLE);
		}
	}

	public void showComments(ResultList<ArticleReview> results, int page) {

		// Page 1 means a fresh load: existing rows are cleared and the new results replace them;
		// any other page number appends to what is shown.
		if (page == 1 && adapter.getCount() > 0) {
			adapter.clear();
			adapter.notifyDataSetInvalidated();
		}

		if (page == 1) {
			adapter.setData(results);
		} else {
			adapter.addData(results);
			adapter.notifyDataSetChanged();
		}
	}

	public void hideWaitView() {
		if (waitView != null) {
			waitView.setVisibility(View.GONE);
		}
	}

	/** 列表滚动回调 */
	@Override
	public void onScrollToBottom(int lastItem, int totalItem) {
		// 如果滑动到底，表示请求更多条目
		if (lastItem == (totalItem - 1)) {
			// Loads more only when the last visible item is the last in the list and the count
			// minus one is a multiple of 20; for example 21 items gives 20, which passes, while 15
			// gives 14, which does not, so a short final page stops further loads.
			if (!loading && ((totalItem - 1) % 20 == 0)) {
				loadComments();
			}
		}
	}

	/** 单击某条评论 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
		// Stores the tapped comment before opening the row's context menu, whose handler then
		// recomputes the same selection from the menu info.
		selectedItem = adapter.getChatItem(position - 1);
		view.showContextMenu();
	}

	public void showDeleteDialog() {
		// The builder is made once and reused; the activity itself handles both buttons in
		// onClick(DialogInterface, int).
		if (deleteDialogBuilder == null) {
			deleteDialogBuilder = new AlertDialog.Builder(this);
			deleteDialogBuilder.setTitle("你确定要删除吗");
			deleteDialogBuilder.setPositiveButton("删除", this);
			deleteDialogBuilder.setNegativeButton("取消", this);
		}
		deleteDialogBuilder.show();

	}

	/** 删除确认框设置响应 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_NEGATIVE:
			dialog.cancel();
			break;
		case DialogInterface.BUTTON_POSITIVE:
			deleteReply(selectedItem);
			break;
		}

	}

	/** 删除回复 */
	public void deleteReply(ArticleReview review) {
		// A null review does nothing; otherwise any earlier delete is cancelled before the new one
		// starts.
		if (review != null) {
			AppUtils.cancelTask(deleteTask);
			deleteTask = (DeleteReplyTask) new DeleteReplyTask().start(review);
		}
	}

	/** 加载评论列表的异步任务 */
	private class LoadRepliesTask extends BaseAsyncTask<Long, Void, ResultList<ArticleReview>> {

		/**
		 * Fixed at construction; onPreExecute and onPostExecute use it to choose between the
		 * refresh indicator and the wait view.
		 */
		private int page;
		/**
		 * Stays null unless the response holds a replyList, so a response without that list yields
		 * a null result rather than an empty one.
		 */
		private ResultList<ArticleReview> replies;
		private Exception error = null;

		public LoadRepliesTask(int page) {
			this.page = page;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// Page 1 is shown through the pull-to-refresh indicator, so the wait view appears only
			// for later pages.
			if(page != 1){
				showWaitView();
			}
		}

		protected ResultList<ArticleReview> fetchReplies(Long... params) {

			try {
				// params carry paperId, articleId and paperRelArticleId in the order passed to
				// start in loadReplies.
				String json = TalkRequestFacade.getInstance().loadTalkChannel(page, params[0], params[1], params[2]);
				AppUtils.logMessage(Log.VERBOSE, "json=" + params[0] + " " + params[1] + json);
				if (json != null) {
					JSONObject jsonObject = new JSONObject(json);
					if (JsonParamUtil.hasNonEmptyString(jsonObject, "uid")) {
						// Runs on the background thread and overwrites the shared currentUserId
						// with the uid from the response.
						currentUserId = jsonObject.getString("uid");
						AppUtils.logMessage(Log.VERBOSE,
								"userId=" + currentUserId + " jsonObject.getString=" + jsonObject.getString("uid"));
					}
					if (JsonParamUtil.hasNonEmptyString(jsonObject, "replyList")) {
						replies = new ResultList<ArticleReview>();
						ArticleReviewParser parser = new ArticleReviewParser();
						JSONArray replyList = jsonObject.getJSONArray("replyList");
						int len = replyList.length();
						for (int i = 0; i < len; i++) {
							ArticleReview columnist = parser.parse(replyList.getJSONObject(i));
							// fileUrl 形如 "地址,条数" 时拆出回复条数
							if(columnist!=null && columnist.fileUrl !=null){
								// Only a value with exactly one comma is split, e.g. "x,3" gives
								// fileUrl "x" and replyCount 3; a count that is not a number
								// throws, which is caught below and makes the whole load return
								// null with error set.
								String[] strArray = columnist.fileUrl.split(",");
								if(strArray !=null &&strArray.length ==2){
									columnist.fileUrl = strArray[0];
									columnist.replyCount = Integer.parseInt(strArray[1]);
								}
							}
							replies.add(columnist);
						}
					}
				}
				return replies;
			} catch (Exception e) {
			    error = e;
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(ResultList<ArticleReview> result) {
			super.onPostExecute(result);
			
			hideWaitView();
			
			// Only a page-1 load closes the refresh indicator and any progress dialog.
			if (page == 1) {
				listView.onRefreshComplete();
				dismissProgressDialog();
			}
			
			// A null result with no recorded error, from a null response or one without replyList,
			// shows nothing.
			if (result != null) {
				// An empty result only shows a toast placed 250 pixels below the top and leaves
				// the current rows untouched.
				if (result.size() == 0) {
					Toast tst = Toast.makeText(ArticleCommentActivity.this, "该文章暂时没有评论", Toast.LENGTH_SHORT);
					tst.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 250);
					tst.show();
				} else {
					showComments(result, page);
				}
			} else if (error != null) {
			    HttpErrorHandler.handleError(ArticleCommentActivity.this, error);
			}
			
			// Clears the guard last so that every path, errors included, lets the next load start.
			loading = false;
		}

		@Override
		protected ResultList<ArticleReview> doInBackground(Long... params) {
			return fetchReplies(params);
		}
	}

	/** 发表评论/回复的异步任务 */
	private class SendCommentTask extends BaseAsyncTask<String, Void, Boolean> {
		private Exception error = null;
		private String content;
		private String title;
		private String source;
		private int type;

		public SendCommentTask(String title, String content, String source, int type) {
			this.content = content;
			this.title = title;
			this.source = source;
			this.type = type;
		}
			
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("正在发表评论");
		}

		protected Boolean postComment(String... params) {
			try {
				String json = null;
				// With a reply target the call adds replyToId and uses all six params; otherwise
				// only the first five params are sent.
				if (replyToId != null) {
					json = TalkRequestFacade.getInstance().loadTalkExtendedFull(getApp().getCurrentUser().getUserId(), params[0],
							params[1], params[2], params[3], params[4], params[5], replyToId, title, content, source, type);
				} else {
					json = TalkRequestFacade.getInstance().loadTalkExtended(getApp().getCurrentUser().getUserId(), params[0],
							params[1], params[2], params[3], params[4], title, content, source, type);
				}
				if (json != null) {
					JSONObject jsonObject = new JSONObject(json);
					// Success requires a non-empty success field; a missing field, a null response
					// or an exception all end as false.
					if (JsonParamUtil.hasNonEmptyString(jsonObject, "success")) {
						return jsonObject.getBoolean("success");
					}
				}
			} catch (Exception e) {
			    error = e;
			}
			return false;
		}

		@Override
		protected Boolean doInBackground(String... params) {
			return postComment(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			
			// On success the input and the reply target are cleared and the list is refreshed, so
			// the next post is a plain comment unless a new reply is chosen; on failure replyToId
			// is kept.
			if (result) {
				chatPanel.clearInput();
				replyToId = null;
				listView.startRefreshing();
				AppUtils.showShortToast(String.format(getString(R.string.success), "评论"), ArticleCommentActivity.this);
			} else {
				AppUtils.showShortToast(String.format(getString(R.string.unsuccess), "评论"), ArticleCommentActivity.this);
				if (error != null) {
				    HttpErrorHandler.handleError(ArticleCommentActivity.this, error);
				}
			}

			dismissProgressDialog();
		}
	}

	/** 删除评论的异步任务 */
	private class DeleteReplyTask extends BaseAsyncTask<ArticleReview, Void, Boolean> {

		private ArticleReview reply;
		private Exception error = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		protected Boolean requestDelete(ArticleReview... params) {

			// Kept in a field so onPostExecute can remove the same object from the adapter data.
			reply = params[0];
			try {
				// The delete request is keyed only by the review's articleReviewId.
				String json = TalkRequestFacade.getInstance().loadTalkStats(reply.articleReviewId);
				if (json != null) {
					JSONObject jsonObject = new JSONObject(json);
					if (JsonParamUtil.hasNonEmptyString(jsonObject, "success")) {
						return jsonObject.getBoolean("success");
					}
				}
			} catch (Exception e) {
			    error = e;
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			if (result) {
				// Removes the row locally instead of reloading the list.
				adapter.getData().remove(reply);
				adapter.notifyDataSetChanged();
			} else {
				AppUtils.showShortToast(String.format(getString(R.string.unsuccess), "删除"), ArticleCommentActivity.this);
				if (error != null) {
				    HttpErrorHandler.handleError(ArticleCommentActivity.this, error);
				}
			}

			dismissProgressDialog();
		}

		@Override
		protected Boolean doInBackground(ArticleReview... params) {
			return requestDelete(params);
		}
	}

	/** 发送评论/回复评论 */
	public void sendComment(String fid, String from, String specil, String from2, String fid2, String title,
			String content, String source, int type) {
		// Arguments reach postComment as params[0] to params[5] in this order, with the fourth
		// fixed to null; a plain comment sends fid, from, specil, null and from2, and fid2 is used
		// only in the reply call.
		AppUtils.cancelTask(sendTask);
		sendTask = (SendCommentTask) new SendCommentTask(title, content, source, type).start(fid, from, specil,
				null, from2, fid2);
	}
}
