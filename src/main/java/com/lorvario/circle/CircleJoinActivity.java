/*
 * A list screen that loads one user's circles once, on creation, and shows them through
 * UserCircleAdapter. A background task sends the "sign" extra and the current user id to the
 * server and parses the JSON answer into CircleBriefInfo rows. On the main thread it then shows
 * the rows, an error, or the server's message.
 */
package com.lorvario.circle;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.lorvario.R;
import com.lorvario.circle.adapter.UserCircleAdapter;
import com.lorvario.circle.entity.CircleBriefInfo;
import com.lorvario.circle.entity.parse.CircleBriefParser;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONObject;

/**
 * All circles of user "sign" (from FriendHomeActivity), TjrCircleApi.findTaSubCircleMore.
 */
public class CircleJoinActivity extends TJRBaseActionBarSwipeBackActivity {
	private long sign;
	private UserCircleAdapter adapter;
	private CircleListTask loadTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a "sign" extra, the request is sent with 0.
		sign = getIntent().getLongExtra("sign", 0);
		setContentView(R.layout.activity_listview);
		ListView listView = (ListView) findViewById(R.id.listView);
		adapter = new UserCircleAdapter(this);
		listView.setAdapter(adapter);
		AppUtils.cancelTask(loadTask);
		loadTask = (CircleListTask) new CircleListTask().start();
	}

	/**
	 * The progress dialog appears before the request and is dismissed first on every outcome in
	 * onPostExecute.
	 */
	class CircleListTask extends BaseAsyncTask<Void, Void, ResultList<CircleBriefInfo>> {
		private Exception error;
		private String message;

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected ResultList<CircleBriefInfo> doInBackground(Void... params) {
			try {
				String json = TjrCircleApi.getInstance().findTaSubCircleMore(getCurrentUserId(), sign);
				if (!TextUtils.isEmpty(json)) {
					JSONObject response = new JSONObject(json);
					// msg is kept even when a list comes back, but it is shown only when there is
					// neither a list nor an exception.
					if (JsonParamUtil.hasNonEmptyString(response, "msg")) {
						message = response.getString("msg");
					}
					// Guess: the same list key as findTaSubCircle on the friend home page.
					if (JsonParamUtil.hasNonEmptyString(response, "myCircleList")) {
						return new CircleBriefParser().parseArray(response.getJSONArray("myCircleList"));
					}
				}
			} catch (Exception e) {
				error = e;
			}
			// Reached on an empty answer, a missing list key, or an exception. If neither error
			// nor message is set, the progress dialog closes and the list just stays empty.
			return null;
		}

		@Override
		protected void onPostExecute(ResultList<CircleBriefInfo> circles) {
			dismissProgressDialog();
			// Checks run in order: a list wins over an error, and an error wins over a server
			// message.
			if (circles != null) {
				adapter.setItems(circles);
			} else if (error != null) {
				HttpErrorHandler.handle(CircleJoinActivity.this, error);
			} else if (message != null) {
				AppUtils.showShortToast(message, CircleJoinActivity.this);
			}
		}
	}
}
