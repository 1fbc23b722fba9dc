/*
 * Loads the component market list in a background task each time the screen resumes and hands it
 * to ComponentListAdapter; a row tap goes to AllAppItemClickListener. The task shows a progress
 * dialog while it runs, parses the server's "cList" array one component at a time, and reports
 * only real exceptions.
 */
package com.lorvario.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.lorvario.R;
import com.lorvario.app.entity.Components;
import com.lorvario.app.entity.json.ComponentsJsonParser;
import com.lorvario.app.market.ComponentListAdapter;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.UserCenterApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The component market: every component (UserCenterApi.viewMarketList) with its add, open or
 * download button; a row opens the component's detail page. Reloaded on each return, so a
 * component added on the detail page shows as added.
 */
public class AllAppActivity extends TJRBaseActionBarSwipeBackActivity {
	ComponentListAdapter adapter;
	private LoadMarketTask loadTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appmarket_allapps);
		ListView listView = (ListView) findViewById(R.id.lvAllApp);
		adapter = new ComponentListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AllAppItemClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cancels a load still running from an earlier resume, so two answers cannot both set the
		// adapter.
		AppUtils.cancelTask(loadTask);
		loadTask = (LoadMarketTask) new LoadMarketTask().startTask();
	}

	class LoadMarketTask extends BaseAsyncTask<Void, Void, ResultList<Components>> {
		private Exception exception;

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected ResultList<Components> doInBackground(Void... params) {
			try {
				String result = UserCenterApi.getInstance().viewMarketList(String.valueOf(getCurrentUserId()));
				if (!TextUtils.isEmpty(result)) {
					JSONObject json = new JSONObject(result);
					// An answer without a usable cList yields null with no exception, so the list
					// quietly keeps its old items.
					if (JsonParamUtil.hasNonEmptyString(json, "cList")) {
						ResultList<Components> list = new ResultList<Components>();
						ComponentsJsonParser parser = new ComponentsJsonParser();
						JSONArray array = json.getJSONArray("cList");
						for (int i = 0; i < array.length(); i++) {
							// One parser instance is reused for every entry.
							list.add(parser.parse(array.getJSONObject(i)));
						}
						return list;
					}
				}
			} catch (Exception e) {
				// Kept for onPostExecute, which runs on the UI thread and can report the error
				// there.
				exception = e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(ResultList<Components> result) {
			dismissProgressDialog();
			// An empty list from the server is still applied and clears the rows; null leaves the
			// rows unchanged.
			if (result != null) {
				adapter.setItems(result);
			} else if (exception != null) {
				HttpErrorHandler.handleException(AllAppActivity.this, exception);
			}
		}
	}
}
