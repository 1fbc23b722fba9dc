/*
 * Shows the current user's talk columns in a pull-to-refresh list and, when the user has none,
 * asks whether to create one. onCreate copies the circle, extension and title extras into
 * package-visible fields and wires the list to helper listeners that each hold this activity. It
 * then posts a SelectedTalkLoadRunnable to the list view. loadTalks runs TalkLoadTask, and its
 * result does one of three things: it fills the adapter, it goes to HttpErrorHandler, or it opens
 * SelectedTalkCreateColumnDialog.
 */
package com.lorvario.microinterviews;

import android.os.Bundle;
import android.text.TextUtils;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TalkApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.microinterviews.adapter.TalkColumnAdapter;
import com.lorvario.microinterviews.entity.TalkEntity;
import com.lorvario.microinterviews.entity.parser.TalkParser;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONObject;

/**
 * Lists my talk columns; the chosen one opens a new programme for the circle ("circleNum",
 * "circleName"). With no column of my own it offers to create one.
 */
public class SelectedTalktActivity extends TJRBaseActionBarSwipeBackActivity {
	PullToRefreshListViewAutoLoadMore talkListView;
	String circleNum, circleName, extType, extContent, title;
	private TalkColumnAdapter adapter;
	private TalkLoadTask loadTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pulic_simple_listview_load_more);
		Bundle extras = getIntent().getExtras();
		circleNum = extras.getString("circleNum");
		circleName = extras.getString("circleName");
		extType = extras.getString("extType");
		extContent = extras.getString("extContent");
		title = extras.getString("title");
		talkListView = (PullToRefreshListViewAutoLoadMore) findViewById(R.id.pullToRefreshListView);
		adapter = new TalkColumnAdapter(this);
		talkListView.setAdapter(adapter);
		talkListView.setOnRefreshListener(new SelectedTalkRefreshListener(this));
		talkListView.setOnItemClickListener(new SelectedTalkItemClickListener(this));
		talkListView.post(new SelectedTalkLoadRunnable(this));
	}

	/**
	 * Any earlier TalkLoadTask is passed to AppUtils.cancelTask before a new one starts, and
	 * loadTask keeps the newest task for the next call.
	 */
	void loadTalks() {
		AppUtils.cancelTask(loadTask);
		loadTask = (TalkLoadTask) new TalkLoadTask().executeTask();
	}

	class TalkLoadTask extends BaseAsyncTask<Void, Void, ResultList<TalkEntity>> {
		private Exception error;

		@Override
		protected ResultList<TalkEntity> doInBackground(Void... params) {
			try {
				String json = TalkApi.getInstance().findMyTalkList(String.valueOf(getCurrentUserId()));
				if (!TextUtils.isEmpty(json)) {
					JSONObject map = new JSONObject(json);
					if (JsonParamUtil.hasNonEmptyString(map, "myTalkList")) {
						return new TalkParser().parseList(map.getJSONArray("myTalkList"));
					}
				}
			} catch (Exception e) {
				error = e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(ResultList<TalkEntity> talks) {
			talkListView.onRefreshComplete();
			// An empty parsed list counts the same as no list. A stored exception is reported
			// before anything else. Only a failure-free answer with no columns offers to create
			// one; for example, an empty reply with no exception shows the dialog.
			if (talks != null && talks.size() > 0) {
				adapter.setItems(talks);
				talkListView.setLoadMoreState(true, true);
			} else if (error != null) {
				HttpErrorHandler.handleError(SelectedTalktActivity.this, error);
			} else {
				SelectedTalkCreateColumnDialog dialog = new SelectedTalkCreateColumnDialog(SelectedTalktActivity.this,
						SelectedTalktActivity.this);
				dialog.setMessage(getString(R.string.mv_ask_create_column));
				dialog.show();
			}
		}
	}
}
