/*
 * Shows the papers another user has subscribed to. onCreate reads "sign", binds an
 * OrderPaperAdapter and starts SubPaperTask. The task calls loadTalkNamed with the current user's
 * id and sign, both as strings, keeps any "msg", and parses "mySubPaperList" when it is present.
 * Taps are handled by MySubPaperItemClickListener.
 */
package com.lorvario.paper;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TalkRequestFacade;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.paper.entity.PaperSummary;
import com.lorvario.paper.entity.parser.PaperSummaryParser;
import com.lorvario.paper.news.OrderPaperAdapter;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONObject;

/**
 * The papers subscribed by user "sign" (from FriendHomeActivity); a tap opens the paper's
 * introduction.
 */
public class MySubPaperActivity extends TJRBaseActionBarSwipeBackActivity {
	/**
	 * Id of the user whose subscriptions are listed; it is 0 if the extra is missing.
	 */
	private long sign;
	private OrderPaperAdapter adapter;
	private SubPaperTask loadTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sign = getIntent().getLongExtra("sign", 0);
		setContentView(R.layout.activity_listview);
		ListView listView = (ListView) findViewById(R.id.listView);
		adapter = new OrderPaperAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MySubPaperItemClickListener(this));
		AppUtils.cancelTask(loadTask);
		loadTask = (SubPaperTask) new SubPaperTask().start();
	}

	class SubPaperTask extends BaseAsyncTask<Void, Void, ResultList<PaperSummary>> {
		private Exception error;
		private String message;

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected ResultList<PaperSummary> doInBackground(Void... params) {
			try {
				String json = TalkRequestFacade.getInstance().loadTalkNamed(String.valueOf(getCurrentUserId()),
						String.valueOf(sign));
				// An empty body is treated like a null one: nothing is parsed, and the task
				// returns null without recording an error.
				if (!TextUtils.isEmpty(json)) {
					JSONObject response = new JSONObject(json);
					if (JsonParamUtil.hasNonEmptyString(response, "msg")) {
						message = response.getString("msg");
					}
					// Without a usable list key the task returns null, so onPostExecute falls
					// through to the message branch.
					if (JsonParamUtil.hasNonEmptyString(response, "mySubPaperList")) {
						return new PaperSummaryParser().parseArray(response.getJSONArray("mySubPaperList"));
					}
				}
			} catch (Exception e) {
				error = e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(ResultList<PaperSummary> papers) {
			dismissProgressDialog();
			// In order of priority: the list is shown, an exception goes to HttpErrorHandler, or
			// the server's message is shown as a toast. If none of these apply, the screen stays
			// unchanged.
			if (papers != null) {
				adapter.setItems(papers);
				adapter.notifyDataSetChanged();
			} else if (error != null) {
				HttpErrorHandler.handle(MySubPaperActivity.this, error);
			} else if (message != null) {
				AppUtils.showShortToast(message, MySubPaperActivity.this);
			}
		}
	}
}
