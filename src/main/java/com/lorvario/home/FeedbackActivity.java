package com.lorvario.home;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.home.adapter.FeedbackAdapter;
import com.lorvario.home.entity.HomeExtraInfo;
import com.lorvario.home.entity.parser.CommentParser;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.UserAccountApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONObject;

/**
 * 意见反馈: the feedback entries with their official replies, newest first, paged by createTime.
 */
public class FeedbackActivity extends TJRBaseActionBarSwipeBackActivity {
	FeedbackAdapter adapter;
	PullToRefreshListViewAutoLoadMore refreshLayout;
	private LoadFeedbackTask loadTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pulltorefresh_base_activity);
		refreshLayout = (PullToRefreshListViewAutoLoadMore) findViewById(R.id.pullToRefreshListView);
		refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		adapter = new FeedbackAdapter(this, null);
		refreshLayout.setAdapter(adapter);
		refreshLayout.setOnRefreshListener(new FeedbackRefreshListener(this));
		refreshLayout.setFootLoadTask(new FeedbackLoadMoreListener(this));
		new Handler().post(new FeedbackRefreshTask(this));
	}

	/** "0" asks for the newest page and replaces the list; a createTime asks for the rows before it. */
	void loadFeedback(String time) {
		AppUtils.cancelTask(loadTask);
		loadTask = (LoadFeedbackTask) new LoadFeedbackTask(time).startTask();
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
			boolean first = "0".equals(time);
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
			refreshLayout.setLoadMoreState(exception == null, result == null || result.isEmpty());
		}
	}
}
