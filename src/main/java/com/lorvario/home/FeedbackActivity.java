/*
 * Shows the feedback list through loadFeedback. A time of "0" replaces the adapter's items, and
 * any other time appends an older page. Pull, footer and first-load events go to helper classes
 * that are given this activity. Only one load and one send run at a time, because starting a task
 * cancels the previous one. A send posts the trimmed text with the signed-in user's id and
 * FEEDBACK_TYPE; on success it clears the box and reloads the newest page.
 */
package com.lorvario.home;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.home.adapter.FeedbackAdapter;
import com.lorvario.home.entity.HomeExtraInfo;
import com.lorvario.home.entity.parser.CommentParser;
import com.lorvario.http.model.User;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.UserAccountApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONObject;

/**
 * 意见反馈: the feedback entries with their official replies, newest first, paged by createTime,
 * and the box that sends a new one.
 */
public class FeedbackActivity extends TJRBaseActionBarSwipeBackActivity {
	/** The fbType that a feedback is sent with (the callers name no type). */
	static final String FEEDBACK_TYPE = "1";
	FeedbackAdapter adapter;
	PullToRefreshListViewAutoLoadMore refreshLayout;
	EditText contentEdit;
	private LoadFeedbackTask loadTask;
	private SendFeedbackTask sendTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		contentEdit = (EditText) findViewById(R.id.etContent);
		findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendFeedback();
			}
		});
		refreshLayout = (PullToRefreshListViewAutoLoadMore) findViewById(R.id.pullToRefreshListView);
		refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		adapter = new FeedbackAdapter(this, null);
		refreshLayout.setAdapter(adapter);
		refreshLayout.setOnRefreshListener(new FeedbackRefreshListener(this));
		refreshLayout.setFootLoadTask(new FeedbackLoadMoreListener(this));
		// The first load is posted so that it runs after onCreate has returned.
		new Handler().post(new FeedbackRefreshTask(this));
	}

	/** "0" asks for the newest page and replaces the list; a createTime asks for the rows before it. */
	void loadFeedback(String time) {
		AppUtils.cancelTask(loadTask);
		loadTask = (LoadFeedbackTask) new LoadFeedbackTask(time).startTask();
	}

	/** Sends the typed text (an empty one is refused), then reloads the newest page. */
	void sendFeedback() {
		String content = contentEdit.getText().toString().trim();
		if (content.length() == 0) {
			AppUtils.showShortToast(getString(R.string.feedback_empty), this);
			return;
		}
		AppUtils.cancelTask(sendTask);
		sendTask = (SendFeedbackTask) new SendFeedbackTask(content).startTask();
	}

	class SendFeedbackTask extends BaseAsyncTask<Void, Void, String> {
		private final String content;
		private Exception exception;

		SendFeedbackTask(String content) {
			this.content = content;
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				User user = getApp().getCurrentUser();
				// With no signed-in user a null id is sent.
				return UserAccountApi.getInstance().addFeedBack(user == null ? null : user.getUserId(), content,
						FEEDBACK_TYPE);
			} catch (Exception e) {
				exception = e;
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// Results that arrive while the activity is finishing are dropped.
			if (isFinishing())
				return;
			if (exception != null) {
				HttpErrorHandler.handleException(FeedbackActivity.this, exception);
				return;
			}
			// This default message covers an answer that cannot be parsed, a missing success flag,
			// and a false success without a msg.
			String msg = "发送失败";
			try {
				JSONObject json = new JSONObject(result);
				if (json.getBoolean("success")) {
					contentEdit.setText("");
					AppUtils.showShortToast(getString(R.string.feedback_sent), FeedbackActivity.this);
					loadFeedback("0");
					return;
				}
				if (JsonParamUtil.hasNonEmptyString(json, "msg"))
					msg = json.getString("msg");
			} catch (Exception e) {
			}
			AppUtils.showShortToast(msg, FeedbackActivity.this);
		}
	}

	class LoadFeedbackTask extends BaseAsyncTask<Void, Void, ResultList<HomeExtraInfo>> {
		private final String time;
		private Exception exception;

		LoadFeedbackTask(String time) {
			this.time = time;
		}

		@Override
		protected ResultList<HomeExtraInfo> doInBackground(Void... params) {
			try {
				String result = UserAccountApi.getInstance().getFeedBackList(time);
				ResultList<HomeExtraInfo> list = new ResultList<HomeExtraInfo>();
				// An empty answer gives an empty list rather than an error.
				if (!TextUtils.isEmpty(result)) {
					JSONObject json = new JSONObject(result);
					if (JsonParamUtil.hasNonEmptyString(json, "feedBackList"))
						list = new CommentParser().parseArray(json.getJSONArray("feedBackList"));
				}
				return list;
			} catch (Exception e) {
				exception = e;
				return null;
			}
		}

		@Override
		protected void onPostExecute(ResultList<HomeExtraInfo> result) {
			if (isFinishing())
				return;
			// first decides whether the result replaces the list or is appended to it.
			boolean first = "0".equals(time);
			// Besides a pull, a load lets the footer ask again only when it adds rows: a load-more from
			// time 0 (the rows' unread time) gets the newest page back.
			int rows = refreshLayout.isRefreshing() ? -1 : adapter.getCount();
			if (exception != null)
				HttpErrorHandler.handleException(FeedbackActivity.this, exception);
			else if (first)
				adapter.setItems(result);
			else {
				adapter.addAll(result);
				adapter.notifyDataSetChanged();
			}
			if (first)
				refreshLayout.onRefreshComplete(exception == null);
			refreshLayout.setLoadMoreState(exception == null, result == null || result.isEmpty() || adapter.getCount() <= rows);
		}
	}
}
