/*
 * Lists another user's newspapers and opens the tapped one. onCreate reads the user id, binds an
 * adapter that starts with no items and starts PapersTask. The task calls loadTalkByUser in the
 * background, parses the reply's "sList" array and puts the list into the adapter on the main
 * thread.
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
import com.lorvario.paper.news.OtherPapersAdapter;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;

import org.json.JSONObject;

/**
 * The papers of the user "hisUserId" (from PaperIntroductionActivity); a tap opens the paper's
 * introduction.
 */
public class HisOtherPapersActivity extends TJRBaseActionBarSwipeBackActivity implements AdapterView.OnItemClickListener {
	/**
	 * Id whose papers are loaded; it is 0 when the intent carries no "hisUserId" extra.
	 */
	private long hisUserId;
	private OtherPapersAdapter adapter;
	private PapersTask loadTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hisUserId = getIntent().getLongExtra("hisUserId", 0);
		setContentView(R.layout.activity_listview);
		ListView listView = (ListView) findViewById(R.id.listView);
		adapter = new OtherPapersAdapter(this, null);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		AppUtils.cancelTask(loadTask);
		// The load starts only after the adapter exists, because onPostExecute writes straight
		// into it.
		loadTask = (PapersTask) new PapersTask().start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// The whole NewsPaper at the tapped position is handed on as a parcelable under
		// "myNewsPaper", not just its id.
		bundle.putParcelable("myNewsPaper", adapter.getItemAt(position));
		IntentUtil.startActivity(this, PaperIntroductionActivity.class, bundle);
	}

	class PapersTask extends BaseAsyncTask<Void, Void, ResultList<NewsPaper>> {
		/**
		 * Set only when the request or the parsing throws. A null response leaves it null, so
		 * onPostExecute then shows nothing.
		 */
		private Exception error;

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected ResultList<NewsPaper> doInBackground(Void... params) {
			try {
				String json = TalkRequestFacade.getInstance().loadTalkByUser(hisUserId);
				if (json != null) {
					return new NewsPaperParser().parseArray(new JSONObject(json).getJSONArray("sList"));
				}
			} catch (Exception e) {
				error = e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(ResultList<NewsPaper> papers) {
			dismissProgressDialog();
			// There are three outcomes: a parsed list replaces the adapter items, an exception
			// goes to HttpErrorHandler, and a null response with no exception leaves the list
			// empty without any message.
			if (papers != null) {
				adapter.setItems(papers);
			} else if (error != null) {
				HttpErrorHandler.handle(HisOtherPapersActivity.this, error);
			}
		}
	}
}
