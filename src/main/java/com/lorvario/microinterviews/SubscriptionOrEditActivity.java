/*
 * Shows one talk column: a header with logo, name, description and an action button, above a paged
 * list of its issues. onCreate requires a "talkId" extra, draws whatever "talkEntity" came in,
 * then starts LoadIssuesTask. Each load may replace talk and subscribed with the server's values,
 * after which bindTalk redraws the header. The header button runs SubscribeTask to flip the
 * subscription, unless the current user hosts the column, in which case it opens
 * EditColumnActivity. Result codes set here tell the calling screen what changed.
 */
package com.lorvario.microinterviews;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TalkApi;
import com.lorvario.http.util.HeadImageLoader;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.microinterviews.adapter.TalkIssueAdapter;
import com.lorvario.microinterviews.entity.IssueEntity;
import com.lorvario.microinterviews.entity.TalkEntity;
import com.lorvario.microinterviews.entity.parser.IssueParser;
import com.lorvario.microinterviews.entity.parser.TalkParser;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A talk column: its issues, with subscribe / unsubscribe, or edit when the column is the user's
 * own. Extras: "talkId", optional "talkEntity".
 */
public class SubscriptionOrEditActivity extends TJRBaseActionBarSwipeBackActivity implements View.OnClickListener {
	String talkId;
	/**
	 * May be null until a load returns a "talk" object; isOwner and bindTalk both check for null
	 * before using it.
	 */
	TalkEntity talk;
	TalkIssueAdapter adapter;
	/** Where the column logo is kept once loaded. */
	String imagePath;
	boolean imageSaved;

	private PullToRefreshListViewAutoLoadMore pullListView;
	private ImageView logoImage;
	private TextView nameText, descText;
	private Button actionButton;
	/**
	 * Starts false. It is set from the server's "isSub" on each load and from a successful
	 * SubscribeTask.
	 */
	private boolean subscribed;
	/**
	 * Page length used to tell whether the list has run out; the default 20 is replaced by the
	 * server's "pageSize" whenever the reply carries one.
	 */
	private int pageSize = 20;
	private LoadIssuesTask loadTask;
	private SubscribeTask subscribeTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			talkId = extras.getString("talkId");
			talk = extras.getParcelable("talkEntity");
		}
		// Without a column id nothing is inflated, so no task or listener exists for this screen.
		if (TextUtils.isEmpty(talkId)) {
			AppUtils.showShortToast("参数错误", this);
			finish();
			return;
		}
		// The cache file name is built from the column id, e.g. talkId "42" gives
		// "talk_42.jpg.bm", so each column has its own logo file.
		imagePath = getApp().getFileCache().getFile("talk_" + talkId + ".jpg.bm").getAbsolutePath();
		View contentView = View.inflate(this, R.layout.pulic_simple_listview_load_more, null);
		pullListView = (PullToRefreshListViewAutoLoadMore) contentView.findViewById(R.id.pullToRefreshListView);
		View head = ViewUtil.inflate(this, R.layout.mv_subscription_head);
		logoImage = (ImageView) head.findViewById(R.id.ivTalkLogo);
		nameText = (TextView) head.findViewById(R.id.tvTalkName);
		descText = (TextView) head.findViewById(R.id.tvTalkDesc);
		actionButton = (Button) head.findViewById(R.id.btnSubscribe);
		actionButton.setOnClickListener(this);
		// addHeaderView is called before setAdapter, which older Android ListViews require.
		pullListView.getRefreshableView().addHeaderView(head);
		adapter = new TalkIssueAdapter(this);
		pullListView.setAdapter(adapter);
		pullListView.setOnRefreshListener(new SubscriptionRefreshListener(this));
		pullListView.setFootLoadTask(new SubscriptionLoadMoreListener(this));
		pullListView.setOnItemClickListener(new SubscriptionItemClickListener(this));
		setContentView(contentView);
		// The header is drawn first from the extra, if any, so it shows before the network reply.
		// The first page is then loaded with a progress dialog.
		bindTalk();
		loadIssues(0L, talkId, "0", 0, true);
	}

	/**
	 * Ownership can only be decided once talk is known; with no talk the button offers
	 * subscribing, not editing.
	 */
	private boolean isOwner() {
		return talk != null && talk.hostId == getApp().getCurrentUser().getUserId();
	}

	private void bindTalk() {
		if (talk != null) {
			nameText.setText(talk.talkName);
			descText.setText(talk.talkDesc);
			new HeadImageLoader(R.drawable.ic_mv_head_column_default_bg).displayWithDisplayer(talk.talkLogo, logoImage,
					new SubscriptionImageLoadListener(this));
		}
		// Ownership takes precedence over subscription state, e.g. a host who is also subscribed
		// still sees "编辑".
		actionButton.setText(isOwner() ? "编辑" : subscribed ? "取消订阅" : "订阅");
	}

	@Override
	public void onClick(View v) {
		if (isOwner()) {
			Bundle bundle = new Bundle();
			bundle.putParcelable("talkEntity", talk);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			IntentUtil.startActivityForResult(this, EditColumnActivity.class, intent, 291);
		} else {
			AppUtils.cancelTask(subscribeTask);
			// The task asks for the opposite of the current state; subscribed itself changes only
			// after the server reports success.
			subscribeTask = new SubscribeTask(!subscribed);
			subscribeTask.executeTask();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 291 is the request code passed in onClick, and 1929 is the result code treated here as a
		// completed edit. The reload passes false, so no progress dialog appears.
		if (requestCode == 291 && resultCode == 1929) {
			// the column was edited: the caller reloads its lists
			setResult(1383);
			loadIssues(0L, talkId, "0", 0, false);
		}
	}

	/** Type 0 with time "0" loads the newest page; type 1 pages on from the given issue and time. */
	final void loadIssues(long issueId, String talkId, String time, int type, boolean showLoading) {
		AppUtils.cancelTask(loadTask);
		loadTask = new LoadIssuesTask(issueId, talkId, time, type, showLoading);
		loadTask.executeTask();
	}

	/**
	 * Loads one page of issues together with the column and subscription state. The background
	 * step writes pageSize, subscribed and talk on the activity directly, and onPostExecute
	 * redraws the header from them.
	 */
	class LoadIssuesTask extends BaseAsyncTask<Void, Void, Boolean> {
		private long issueId;
		private String talkId, time, message;
		private int type;
		private boolean showLoading;
		private ResultList<IssueEntity> issues;
		private Exception exception;

		LoadIssuesTask(long issueId, String talkId, String time, int type, boolean showLoading) {
			this.issueId = issueId;
			this.talkId = talkId;
			this.time = time;
			this.type = type;
			this.showLoading = showLoading;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (showLoading)
				showProgressDialog();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Each key is read only when JsonParamUtil.hasNonEmptyString finds it. A reply without
			// a "success" key therefore counts as failure even if it carries issues.
			boolean success = false;
			try {
				String result = TalkApi.getInstance().intoMyTalkToView(getApp().getCurrentUser().getUserId(), issueId,
						talkId, time, type);
				if (!TextUtils.isEmpty(result)) {
					JSONObject obj = new JSONObject(result);
					if (JsonParamUtil.hasNonEmptyString(obj, "pageSize"))
						pageSize = obj.getInt("pageSize");
					if (JsonParamUtil.hasNonEmptyString(obj, "msg"))
						message = obj.getString("msg");
					if (JsonParamUtil.hasNonEmptyString(obj, "success"))
						success = obj.getBoolean("success");
					if (JsonParamUtil.hasNonEmptyString(obj, "isSub"))
						subscribed = obj.getBoolean("isSub");
					if (JsonParamUtil.hasNonEmptyString(obj, "talk"))
						talk = new TalkParser().parse(obj.getJSONObject("talk"));
					if (JsonParamUtil.hasNonEmptyString(obj, "issueList")) {
						JSONArray array = obj.getJSONArray("issueList");
						IssueParser parser = new IssueParser();
						// issues stays null when "issueList" is absent, and the load-more check
						// below treats that as a short page.
						issues = new ResultList<IssueEntity>();
						for (int i = 0; i < array.length(); i++)
							issues.add(parser.parse(array.getJSONObject(i)));
					}
				}
			} catch (Exception e) {
				exception = e;
			}
			return success;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (showLoading)
				dismissProgressDialog();
			if (result) {
				bindTalk();
				// Type 0 replaces the adapter contents with the new page. Type 1 appends it, and
				// skips the append when the page is null.
				if (type == 0) {
					adapter.setItems(issues);
				} else if (issues != null) {
					adapter.addAll(issues);
				}
			} else {
				// On failure the server message and the exception are each shown if present, and
				// the list keeps its current items.
				if (!TextUtils.isEmpty(message))
					AppUtils.showShortToast(message, SubscriptionOrEditActivity.this);
				if (exception != null)
					HttpErrorHandler.handleError(SubscriptionOrEditActivity.this, exception);
			}
			// Both branches update the load-more state, but only a first-page load ends the
			// pull-to-refresh animation. The second argument is true when the page is short or
			// missing, e.g. 12 issues against pageSize 20 gives true.
			if (type == 0) {
				pullListView.onRefreshComplete();
				pullListView.setLoadMoreState(result, issues == null || issues.size() < pageSize);
			} else {
				pullListView.setLoadMoreState(result, issues == null || issues.size() < pageSize);
			}
		}
	}

	/**
	 * Subscribes when subscribe is true and unsubscribes otherwise, sending 1 or 0 as the first
	 * argument of subOrUnsubTalk.
	 */
	class SubscribeTask extends BaseAsyncTask<Void, Void, Boolean> {
		private boolean subscribe;
		private String message;
		private Exception exception;

		SubscribeTask(boolean subscribe) {
			this.subscribe = subscribe;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				String result = TalkApi.getInstance().subOrUnsubTalk(subscribe ? 1 : 0,
						getApp().getCurrentUser().getUserId(), talkId);
				if (!TextUtils.isEmpty(result)) {
					JSONObject obj = new JSONObject(result);
					if (JsonParamUtil.hasNonEmptyString(obj, "msg"))
						message = obj.getString("msg");
					// Success needs a non-empty "success" key set to true. Any other reply,
					// including an empty one, ends in false.
					return JsonParamUtil.hasNonEmptyString(obj, "success") && obj.getBoolean("success");
				}
			} catch (Exception e) {
				exception = e;
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			if (!TextUtils.isEmpty(message))
				AppUtils.showShortToast(message, SubscriptionOrEditActivity.this);
			// The new state is stored before bindTalk so the button text matches it; for example,
			// after a successful unsubscribe the button reads "订阅" again.
			if (result) {
				subscribed = subscribe;
				// 1656: the caller drops the column from its subscribed list; 1383: it reloads
				setResult(subscribe ? 1383 : 1656);
				bindTalk();
			} else if (exception != null) {
				HttpErrorHandler.handleError(SubscriptionOrEditActivity.this, exception);
			}
		}
	}
}
