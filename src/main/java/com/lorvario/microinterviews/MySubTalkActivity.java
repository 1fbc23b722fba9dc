/*
 * Loads the current user's sub-talk list for one sign value and shows it in a plain ListView.
 * onCreate reads the sign extra and wires the adapter, and the first onResume starts a
 * SubTalkTask. The task fetches JSON in the background, parses it with TalkParser and hands the
 * items to the shared adapter on the UI thread. A newer load cancels any task still running.
 */
package com.lorvario.microinterviews;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ListView;

import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TalkApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.util.JsonFieldChecker;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.microinterviews.adapter.TalkColumnAdapter;
import com.lorvario.microinterviews.entity.TalkEntity;
import com.lorvario.microinterviews.entity.parser.TalkParser;
import com.lorvario.util.AppUtils;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class MySubTalkActivity extends TJRBaseActionBarSwipeBackActivity {
	private long sign;
	private ListView talkListView;
	/**
	 * True until the first onResume has started a load, so coming back to the activity later does
	 * not fetch again.
	 */
	private boolean needsLoad;
	private TalkColumnAdapter adapter;
	private SubTalkTask loadTask;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		needsLoad = true;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Defaults to -1 when the extra is missing; with no extras at all, sign stays 0.
			sign = extras.getLong("sign", -1l);
		}

		setContentView(R.layout.activity_listview);

		talkListView = (ListView) findViewById(R.id.listView);
		adapter = new TalkColumnAdapter(this);
		talkListView.setAdapter(adapter);

		talkListView.setDividerHeight(0);
		talkListView.setOnItemClickListener(new MySubTalkItemClickListener(this));
	}

	protected void onResume() {
        super.onResume();
        if (needsLoad) {
            loadSubTalks(getApp().getCurrentUser().getUserId().longValue(), sign);
            needsLoad = false;
        }
    }
	
	private void loadSubTalks(long userId, long sign) {
		// Cancels the previous task so only one response can reach the adapter.
		AppUtils.cancelTask(loadTask);
		loadTask = (SubTalkTask) new SubTalkTask(userId, sign).start();
	}
	
	class SubTalkTask extends BaseAsyncTask<Void, Void, Boolean> {

		private ResultList<TalkEntity> subTalks;
		private long userId;
		private long sign;
		private Exception error;
		private String message;
		
		public SubTalkTask(long userId, long sign) {
			this.userId = userId;
			this.sign = sign;
		}
		
		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			boolean success = false;
			try {
				String json = TalkApi.getInstance().viewTaSubTalkMore(userId, sign);
				if (!TextUtils.isEmpty(json)) {
					JSONObject response = new JSONObject(json);
					if (JsonFieldChecker.hasField(response, "msg")) {
						message = response.getString("msg");
					}
					if (JsonFieldChecker.hasField(response, "success")) {
						if (response.getBoolean("success")) {
							if (JsonFieldChecker.hasField(response, "subTalkList")) {
								JSONArray array = response.getJSONArray("subTalkList");
								TalkParser parser = new TalkParser();
								subTalks = parser.parseList(array);
								success = true;
							}
						}
					}
				}
			} catch (Exception e) {
				// Any network or parse failure is kept for onPostExecute, which passes it to
				// HttpErrorHandler.
				error = e;
				e.printStackTrace();
			}
			return success;
		}
		
		@Override
		protected void onPostExecute(Boolean success) {
			dismissProgressDialog();
			if (success) {
				// A successful but empty list leaves the adapter's current items untouched.
				if (subTalks != null && subTalks.size() > 0) {
					adapter.setItems(subTalks);
				}
			} else {
				if (!TextUtils.isEmpty(message)) {
					AppUtils.showToastWithGravity(MySubTalkActivity.this, message, Gravity.CENTER);
				}
				if (error != null) {
					HttpErrorHandler.handle(MySubTalkActivity.this, error);
				}
			}
		}
	}
}
