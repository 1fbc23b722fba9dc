/*
 * Shows one paper article as the header of a pull-to-refresh comment list, with vote buttons and a
 * promotion image, and lets the user comment, reply, vote and delete. A refresh runs ArticleTask,
 * whose success starts ReplyListTask for page 1; later pages come through the footer's
 * LoadMoreListener. Posting, voting and deleting each run their own task, which on success reloads
 * page 1 or changes the list or counts locally. Each task kind is kept in one field, and the
 * previous task is passed to AppUtils.cancelTask before a new one starts.
 */
package com.lorvario.paper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TalkRequestFacade;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.paper.entity.ArticleReview;
import com.lorvario.paper.entity.NewsPaperArticle;
import com.lorvario.paper.entity.parser.ArticleReviewParser;
import com.lorvario.paper.entity.parser.NewsPaperArticleParser;
import com.lorvario.paper.news.ArticleCommentAdapter;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenribex.chat.widget.input.ChatInputPanel;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a paper article (by paperRelArticleId): its content, bull/bear vote and comments, paged by
 * 20 below it; comments can be posted, replied to and deleted.
 */
public class ArticleContentActivity extends TJRBaseActionBarSwipeBackActivity
		implements PullToRefreshBase.OnRefreshListener<ListView>, DialogInterface.OnClickListener {

	/** A promotion slot of the article page, opened by PromotionClickListener. */
	static class PromotionPosition {
		int type;
		String params;
		/**
		 * When imageUrl is null, showArticle keeps the promotion image hidden.
		 */
		String imageUrl;
	}

	long articleId;
	long paperId;
	/**
	 * This key is used for loading the article, for voting and as part of the stored vote key.
	 */
	long paperRelArticleId;
	/** The logged-in user. */
	String currentUserId;
	/** The uid the comment list answers with; that user may delete every comment. */
	String replyUserId = "";
	/** The user the next comment replies to, chosen with "回复". */
	private String replyToId;
	String currentVote;
	/**
	 * After a counted vote, holds the vote type under currentUserId + "_" + paperRelArticleId.
	 */
	SharedPreferences voteStore;
	/**
	 * The comment the delete dialog acts on; clearCommentInput resets it after a successful post.
	 */
	ArticleReview selectedComment;
	ChatInputPanel commentInputBar;
	ListView replyListView;
	ImageView ivTuiguangImage;
	PromotionPosition promotionPosition;
	private PullToRefreshListViewAutoLoadMore replyList;
	private ArticleCommentAdapter adapter;
	private TextView titleView;
	private TextView contentView;
	private Button bullButton;
	private Button bearButton;
	private NewsPaperArticle article;
	private ArticleTask articleTask;
	private ReplyListTask replyTask;
	private PostCommentTask postTask;
	private VoteTask voteTask;
	private DeleteTask deleteTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing extras fall back to an empty bundle, so every id then reads as 0.
		Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
		articleId = extras.getLong("articleId", 0);
		paperId = extras.getLong("paperId", 0);
		paperRelArticleId = extras.getLong("paperRelArticleId", 0);
		if (extras.getString("articleTitle") != null) {
			actionBar.setTitle(extras.getString("articleTitle"));
		}
		currentUserId = String.valueOf(getCurrentUserId());
		voteStore = getSharedPreferences("paper_vote", Context.MODE_PRIVATE);
		setContentView(R.layout.pp_article_content);

		View head = ViewUtil.inflate(this, R.layout.pp_article_content_head);
		titleView = (TextView) head.findViewById(R.id.tvArticleTitle);
		contentView = (TextView) head.findViewById(R.id.tvArticleContent);
		bullButton = (Button) head.findViewById(R.id.btnBull);
		bearButton = (Button) head.findViewById(R.id.btnBear);
		ivTuiguangImage = (ImageView) head.findViewById(R.id.ivTuiguangImage);
		bullButton.setOnClickListener(new ArticleContentBullVoteListener(this));
		bearButton.setOnClickListener(new ArticleContentBearVoteListener(this));
		ivTuiguangImage.setOnClickListener(new PromotionClickListener(this));
		ivTuiguangImage.getViewTreeObserver().addOnGlobalLayoutListener(new TuiguangLayoutListener(this));

		replyList = (PullToRefreshListViewAutoLoadMore) findViewById(R.id.lvReply);
		replyListView = replyList.getRefreshableView();
		// The head is added as a list header before the adapter is set, which older Android
		// versions require. List positions therefore count the header too.
		replyListView.addHeaderView(head);
		adapter = new ArticleCommentAdapter(this);
		replyList.setAdapter(adapter);
		replyList.setOnItemClickListener(new ArticleContentItemClickListener(this));
		replyList.setOnRefreshListener(this);
		final ArticleContentRefreshListener lastItemListener = new ArticleContentRefreshListener(this);
		replyList.setOnScrollListener(new AbsListView.OnScrollListener() {
			private boolean lastVisible;

			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int first, int visible, int total) {
				// The callback is edge-triggered: onLastItemVisible fires once when the end comes
				// into view, not on every scroll event while it stays there. Example: with 25 rows
				// including the header, first 20 and visible 5, 25 >= 25 counts as the end.
				boolean atEnd = total > 0 && first + visible >= total;
				if (atEnd && !lastVisible) {
					lastItemListener.onLastItemVisible();
				}
				lastVisible = atEnd;
			}
		});

		commentInputBar = new ChatInputPanel(this, (ViewGroup) findViewById(R.id.flInput));
		commentInputBar.setOnSendListener(new ArticleContentSendListener(this));
		commentInputBar.setOnInputListener(new ArticleContentBarListener(this));

		// The list starts in the refreshing state; onRefresh is where loading begins.
		replyList.setRefreshing();
	}

	/** Pulling down loads the article and its first comment page again. */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Only ArticleTask starts here. It starts page 1 of the comments itself once the article
		// has arrived.
		AppUtils.cancelTask(articleTask);
		articleTask = (ArticleTask) new ArticleTask().start();
	}

	void startReplyListTask(int page, long paperId, long articleId, long paperRelArticleId) {
		AppUtils.cancelTask(replyTask);
		replyTask = (ReplyListTask) new ReplyListTask(this, page).start(paperId, articleId, paperRelArticleId);
	}

	void startVote(String type) {
		AppUtils.cancelTask(voteTask);
		voteTask = (VoteTask) new VoteTask(type).start();
	}

	void startPostComment(String articleId, String paperId, String content, String paperRelArticleId, String replyId,
			String voiceName, String voicePath, String fileName, int time) {
		AppUtils.cancelTask(postTask);
		// The reply flag is fixed when the task is created, from whether a reply target was
		// chosen. The arguments become p[0] to p[9]: articleId, paperId, content,
		// paperRelArticleId, replyId, replyToId, voiceName, voicePath, fileName and time as text.
		postTask = (PostCommentTask) new PostCommentTask(replyToId != null).start(articleId, paperId, content,
				paperRelArticleId, replyId, replyToId, voiceName, voicePath, fileName, String.valueOf(time));
	}

	/** The next comment replies to this user. */
	void replyToUser(String userId, String userName) {
		// The target is kept until clearCommentInput runs after a successful post.
		replyToId = userId;
		commentInputBar.insertReplyName(userName);
	}

	/** Drops the chosen comment and reply target. */
	void clearCommentInput() {
		selectedComment = null;
		replyToId = null;
	}

	void showDeleteDialog() {
		new AlertDialog.Builder(this).setTitle("你确定要删除吗").setPositiveButton("删除", this)
				.setNegativeButton("取消", this).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any other button, or having no chosen comment, just closes the dialog.
		if (which == DialogInterface.BUTTON_POSITIVE && selectedComment != null) {
			AppUtils.cancelTask(deleteTask);
			deleteTask = (DeleteTask) new DeleteTask().start(selectedComment);
		} else {
			dialog.cancel();
		}
	}

	/** Guess: leaving for the promotion closes the keyboard first. */
	void onPromotionClick() {
		commentInputBar.collapse();
	}

	/**
	 * removeGlobalOnLayoutListener is the older name of this call and exists on every API level.
	 */
	void removeLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
		observer.removeGlobalOnLayoutListener(listener);
	}

	/**
	 * removeOnGlobalLayoutListener exists only from API level 16.
	 */
	void removeLayoutListenerNewApi(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
		observer.removeOnGlobalLayoutListener(listener);
	}

	private void showArticle() {
		titleView.setText(article.articleTitle);
		// Null content keeps whatever the text view showed before; other content is rendered as
		// HTML.
		if (article.articleContent != null) {
			contentView.setText(Html.fromHtml(article.articleContent));
		}
		bullButton.setText("看多 " + article.bull);
		bearButton.setText("看空 " + article.bear);
		// Without an imageUrl, the promotion slot is removed from the layout with GONE.
		if (promotionPosition != null && promotionPosition.imageUrl != null) {
			ivTuiguangImage.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(promotionPosition.imageUrl, ivTuiguangImage);
		} else {
			ivTuiguangImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Guess: getContent answers the article under "article" (NewsPaperArticleParser's keys) and an
	 * optional "promotionPosition" {type, params, imageUrl}.
	 */
	class ArticleTask extends BaseAsyncTask<Void, Void, NewsPaperArticle> {
		private Exception error;
		private PromotionPosition promotion;

		@Override
		protected NewsPaperArticle doInBackground(Void... params) {
			try {
				String json = getApp().getHttpApi().getPaperContent(paperRelArticleId, getCurrentUserId());
				if (json != null) {
					JSONObject object = new JSONObject(json);
					// The promotion is parsed into the task first, and the activity takes it only
					// on success, so a failed load keeps the previous promotion.
					if (JsonParamUtil.hasNonEmptyString(object, "promotionPosition")) {
						JSONObject p = object.getJSONObject("promotionPosition");
						promotion = new PromotionPosition();
						promotion.type = p.optInt("type");
						// optString with a null fallback leaves params and imageUrl null when they
						// are absent.
						promotion.params = p.optString("params", null);
						promotion.imageUrl = p.optString("imageUrl", null);
					}
					if (JsonParamUtil.hasNonEmptyString(object, "article")) {
						return new NewsPaperArticleParser().parse(object.getJSONObject("article"));
					}
				}
			} catch (Exception e) {
				error = e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(NewsPaperArticle result) {
			// On success the refresh indicator stays on until page 1 of ReplyListTask ends it; on
			// failure it ends here. A null answer, or one with no article and no exception, fails
			// without any message.
			if (result != null) {
				article = result;
				promotionPosition = promotion;
				showArticle();
				startReplyListTask(1, paperId, articleId, paperRelArticleId);
			} else {
				replyList.onRefreshComplete();
				if (error != null) {
					HttpErrorHandler.handle(ArticleContentActivity.this, error);
				}
			}
		}
	}

	/** Loads one comment page; the footer's LoadMoreListener asks for the next. */
	static class ReplyListTask extends BaseAsyncTask<Long, Void, ResultList<ArticleReview>> {
		/**
		 * The class is static, so it reaches the activity's fields only through this reference.
		 */
		final ArticleContentActivity activity;
		int page;
		private Exception error;

		ReplyListTask(ArticleContentActivity activity, int page) {
			this.activity = activity;
			this.page = page;
		}

		@Override
		protected ResultList<ArticleReview> doInBackground(Long... params) {
			try {
				// The arguments arrive in start's order: paperId, articleId, paperRelArticleId.
				String json = TalkRequestFacade.getInstance().loadTalkChannel(page, params[0], params[1], params[2]);
				if (json != null) {
					JSONObject object = new JSONObject(json);
					if (JsonParamUtil.hasNonEmptyString(object, "uid")) {
						// This field is set on the background thread, before onPostExecute runs.
						activity.replyUserId = object.getString("uid");
					}
					ResultList<ArticleReview> replies = new ResultList<ArticleReview>();
					if (JsonParamUtil.hasNonEmptyString(object, "replyList")) {
						ArticleReviewParser parser = new ArticleReviewParser();
						JSONArray array = object.getJSONArray("replyList");
						for (int i = 0; i < array.length(); i++) {
							ArticleReview review = parser.parse(array.getJSONObject(i));
							// As in ArticleCommentActivity: "address,seconds" carries the voice length.
							if (review.fileUrl != null && review.fileUrl.split(",").length == 2) {
								String[] parts = review.fileUrl.split(",");
								review.fileUrl = parts[0];
								// Example: fileUrl "a,12" becomes fileUrl "a" with replyCount 12.
								// A fileUrl that does not split into exactly two parts is left as
								// it is.
								review.replyCount = Integer.parseInt(parts[1]);
							}
							replies.add(review);
						}
					}
					return replies;
				}
			} catch (Exception e) {
				error = e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(ResultList<ArticleReview> result) {
			// Only page 1 comes from a pull-down or the initial load, so only page 1 ends the
			// refresh state.
			if (page == 1) {
				activity.replyList.onRefreshComplete();
			}
			// A new LoadMoreListener wrapping this task is set after every page, whether it
			// succeeded or not.
			activity.replyList.setFootLoadTask(new LoadMoreListener(this));
			if (result != null) {
				if (page == 1) {
					// Page 1 replaces the list and later pages append to it.
					activity.adapter.setData(result);
				} else {
					activity.adapter.addData(result);
				}
				// The second flag is true when the page holds fewer than 20 items, for example 13;
				// a full page of 20 gives false.
				activity.replyList.setLoadMoreState(true, result.size() < 20);
			} else {
				// A failed page passes false for both flags, and the error handler runs only when
				// an exception was caught.
				activity.replyList.setLoadMoreState(false, false);
				if (error != null) {
					HttpErrorHandler.handle(activity, error);
				}
			}
		}
	}

	/** Posts a comment, or a reply when a reply target was chosen. */
	class PostCommentTask extends BaseAsyncTask<String, Void, Boolean> {
		private final boolean reply;
		private Exception error;

		PostCommentTask(boolean reply) {
			this.reply = reply;
		}

		@Override
		protected void onPreExecute() {
			// onPostExecute dismisses this dialog on every outcome.
			showProgressDialog("正在发表评论");
		}

		@Override
		protected Boolean doInBackground(String... p) {
			try {
				// time travels as text through the String varargs and is parsed back here; a
				// non-number ends in the catch and returns false.
				int time = Integer.parseInt(p[9]);
				String json;
				if (reply) {
					// The reply call also sends replyId and replyToId (p[4] and p[5]); the plain
					// call skips them.
					json = TalkRequestFacade.getInstance().loadTalkExtendedFull(getCurrentUserId(), p[0], p[1], p[2], null,
							p[3], p[4], p[5], p[6], p[7], p[8], time);
				} else {
					json = TalkRequestFacade.getInstance().loadTalkExtended(getCurrentUserId(), p[0], p[1], p[2], null, p[3],
							p[6], p[7], p[8], time);
				}
				if (json != null) {
					JSONObject object = new JSONObject(json);
					// Success needs a "success" value that reads as boolean true; anything else
					// counts as false.
					return JsonParamUtil.hasNonEmptyString(object, "success") && object.getBoolean("success");
				}
			} catch (Exception e) {
				error = e;
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			dismissProgressDialog();
			// Success clears the input and the reply target and reloads page 1 so the new comment
			// appears. A failure with no exception is shown in a dialog instead of the error
			// handler.
			if (result) {
				commentInputBar.clearInput();
				clearCommentInput();
				startReplyListTask(1, paperId, articleId, paperRelArticleId);
				AppUtils.showShortToast(String.format(getString(R.string.success), "评论"), ArticleContentActivity.this);
			} else if (error != null) {
				HttpErrorHandler.handle(ArticleContentActivity.this, error);
			} else {
				new AlertDialog.Builder(ArticleContentActivity.this)
						.setMessage(String.format(getString(R.string.unsuccess), "评论"))
						.setPositiveButton("确定", new CancelDialogListener(this)).show();
			}
		}
	}

	/** Sends a bull or bear vote; a counted vote is stored so it is not sent twice. */
	class VoteTask extends BaseAsyncTask<Void, Void, Boolean> {
		private final String type;
		private Exception error;

		VoteTask(String type) {
			this.type = type;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// "bull" goes through loadTalkThird, and every other type goes through
				// loadTalkSecond.
				String json = "bull".equals(type)
						? TalkRequestFacade.getInstance().loadTalkThird(getCurrentUserId(), paperRelArticleId)
						: TalkRequestFacade.getInstance().loadTalkSecond(getCurrentUserId(), paperRelArticleId);
				if (json != null) {
					JSONObject object = new JSONObject(json);
					return JsonParamUtil.hasNonEmptyString(object, "success") && object.getBoolean("success");
				}
			} catch (Exception e) {
				error = e;
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				// commit writes synchronously on the UI thread.
				voteStore.edit().putString(currentUserId + "_" + paperRelArticleId, type).commit();
				// The shown count is increased locally and redrawn instead of reloading the
				// article.
				if (article != null) {
					if ("bull".equals(type)) {
						article.bull++;
					} else {
						article.bear++;
					}
					showArticle();
				}
			} else {
				AppUtils.showShortToast(String.format(getString(R.string.unsuccess), "投票"), ArticleContentActivity.this);
				if (error != null) {
					HttpErrorHandler.handle(ArticleContentActivity.this, error);
				}
			}
		}
	}

	class DeleteTask extends BaseAsyncTask<ArticleReview, Void, Boolean> {
		private ArticleReview review;
		private Exception error;

		@Override
		protected Boolean doInBackground(ArticleReview... params) {
			// The review is kept in a field so onPostExecute can remove that same object from the
			// list.
			review = params[0];
			try {
				String json = TalkRequestFacade.getInstance().loadTalkStats(review.articleReviewId);
				if (json != null) {
					JSONObject object = new JSONObject(json);
					return JsonParamUtil.hasNonEmptyString(object, "success") && object.getBoolean("success");
				}
			} catch (Exception e) {
				error = e;
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				// Removal is local only, and no page is reloaded.
				adapter.getData().remove(review);
				adapter.notifyDataSetChanged();
			} else {
				AppUtils.showShortToast(String.format(getString(R.string.unsuccess), "删除"), ArticleContentActivity.this);
				if (error != null) {
					HttpErrorHandler.handle(ArticleContentActivity.this, error);
				}
			}
		}
	}
}
