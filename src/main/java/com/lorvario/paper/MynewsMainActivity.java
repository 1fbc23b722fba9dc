/*
 * Lists the current user's own papers and opens a tapped one in PaperInfoActivity by its id.
 * LoadTask calls loadTalkByUser for the current user and shows no progress dialog. It can return a
 * parsed list, an empty list when "sList" fails the check, or null when there is no response or an
 * exception occurs. The task is cancelled in onDestroy.
 */
package com.lorvario.paper;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TalkRequestFacade;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.paper.entity.NewsPaper;
import com.lorvario.paper.entity.parser.NewsPaperParser;
import com.lorvario.paper.news.MynewsAdapter;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONObject;

/**
 * My papers (PaperInfoActivity's "my other papers"): getMyPapers' "sList", as the reply screen reads
 * it; a paper opens its page.
 */
public class MynewsMainActivity extends TJRBaseActionBarSwipeBackActivity implements AdapterView.OnItemClickListener {
	MynewsAdapter adapter;
	private LoadTask loadTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview);
		ListView listView = (ListView) findViewById(R.id.listView);
		adapter = new MynewsAdapter(this, getApp().getFileCache());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		loadTask = (LoadTask) new LoadTask().start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.cancelTask(loadTask);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NewsPaper paper = adapter.getItemAt(position);
		// A null item is ignored, so no screen opens without a paper id.
		if (paper != null) {
			Bundle bundle = new Bundle();
			// Only the id is passed, not the whole NewsPaper object.
			bundle.putLong("paperId", paper.paperId);
			IntentUtil.startActivity(this, PaperInfoActivity.class, bundle);
		}
	}

	class LoadTask extends BaseAsyncTask<Void, Void, ResultList<NewsPaper>> {
		private Exception error;

		@Override
		protected ResultList<NewsPaper> doInBackground(Void... params) {
			try {
				String json = TalkRequestFacade.getInstance().loadTalkByUser(getCurrentUserId());
				if (json != null) {
					JSONObject object = new JSONObject(json);
					if (JsonParamUtil.hasNonEmptyString(object, "sList")) {
						return new NewsPaperParser().parseArray(object.getJSONArray("sList"));
					}
					// A reply without a usable "sList" gives an empty list rather than null, so
					// onPostExecute shows the empty-list toast instead of staying silent.
					return new ResultList<NewsPaper>();
				}
			} catch (Exception e) {
				error = e;
			}
			// Null means there was no response or an exception occurred. Only the exception case
			// shows anything to the user.
			return null;
		}

		@Override
		protected void onPostExecute(ResultList<NewsPaper> papers) {
			if (papers != null) {
				adapter.setItems(papers);
				if (papers.isEmpty()) {
					AppUtils.showShortToast("你还没有创建报纸哦!", MynewsMainActivity.this);
				}
			} else if (error != null) {
				HttpErrorHandler.handle(MynewsMainActivity.this, error);
			}
		}
	}
}
