/*
 * Shows the outcome of a circle's lucky box. onCreate reads circleNum and params, closes at once
 * with a toast when params is empty, and otherwise starts LoadResultTask. The task only fetches
 * the raw JSON in the background; onPostExecute interprets it on the main thread, filling the wish
 * text and the adapter's list of grabs.
 */
package com.lorvario.circle;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.circle.adapter.LuckyBoxAdapter;
import com.lorvario.circle.entity.parse.RankParser;
import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONObject;

/**
 * A lucky (red-packet) box of a circle: its wish and who grabbed how many beans, from the box's
 * "params" (and "circleNum" where the caller has it).
 */
public class LuckyBoxDetailActivity extends TJRBaseActionBarSwipeBackActivity {
	/**
	 * Stays 0 when the caller passes no "circleNum", and 0 is still sent to loadBoxBeanResult.
	 */
	private long circleNum;
	private String params;
	private TextView sayView;
	private LuckyBoxAdapter adapter;
	private LoadResultTask loadTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			circleNum = extras.getLong("circleNum");
			params = extras.getString("params");
		}
		// The early return after finish keeps the layout from being set and the task from
		// starting.
		if (TextUtils.isEmpty(params)) {
			AppUtils.showShortToast(getString(R.string.parameterError), this);
			finish();
			return;
		}
		setContentView(R.layout.circle_lucky_box_detail);
		sayView = (TextView) findViewById(R.id.tvBoxSay);
		adapter = new LuckyBoxAdapter(this);
		((ListView) findViewById(R.id.lvBox)).setAdapter(adapter);
		// Any earlier task is cancelled before a new one is stored; loadTask is null on the first
		// pass.
		AppUtils.cancelTask(loadTask);
		loadTask = (LoadResultTask) new LoadResultTask().executeTask();
	}

	class LoadResultTask extends BaseAsyncTask<Void, Void, JSONObject> {
		private Exception error;

		@Override
		protected JSONObject doInBackground(Void... voids) {
			try {
				String result = TjrCircleApi.getInstance().loadBoxBeanResult(
						getApp().getCurrentUser().getUserId(), circleNum, params);
				if (!TextUtils.isEmpty(result)) {
					return new JSONObject(result);
				}
			} catch (Exception e) {
				error = e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			// A null result means either an empty reply, which is ignored, or an exception, which
			// is reported.
			if (json == null) {
				if (error != null) {
					HttpErrorHandler.handle(LuckyBoxDetailActivity.this, error);
				}
				return;
			}
			try {
				// optBoolean reads a missing "success" as false, so such a reply shows only its
				// msg and changes nothing.
				if (!json.optBoolean("success")) {
					if (JsonParamUtil.hasNonEmptyString(json, "msg")) {
						AppUtils.showShortToast(json.getString("msg"), LuckyBoxDetailActivity.this);
					}
					return;
				}
				sayView.setText(json.optString("say"));
				// When "boxList" is absent the list keeps what it had; the wish text is still set.
				if (JsonParamUtil.hasNonEmptyString(json, "boxList")) {
					adapter.setItems(new RankParser().parseList(json.getJSONArray("boxList")));
				}
			} catch (Exception e) {
				HttpErrorHandler.handle(LuckyBoxDetailActivity.this, e);
			}
		}
	}
}
