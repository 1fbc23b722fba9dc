/*
 * Loads the adviser list and opens the chosen adviser. On every resume, any running
 * AdviserListTask is cancelled and a new one starts for the current user id. Its background step
 * fetches and parses the JSON response, and its result handler either fills the
 * InvestAdviserAdapter or reports the error. The adapter calls back into onAdviserSelected. That
 * method launches either an explicit package/class component or a URL through IntentUtil.navigate.
 */
package com.lorvario.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.lorvario.R;
import com.lorvario.home.adapter.InvestAdviserAdapter;
import com.lorvario.home.adapter.InvestAdviserAdapter.AdviserClickListener;
import com.lorvario.home.entity.AdviserEntity;
import com.lorvario.home.entity.parser.YpListParser;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.ChatHttpApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.util.JsonFieldChecker;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.AppUtils;

import org.json.JSONObject;

/**
 * 投顾入口二级页面
 */
public class InvestAdviserListActivity extends TJRBaseActionBarSwipeBackActivity
		implements AdviserClickListener {
	private ListView adviserListView;
	private InvestAdviserAdapter adapter;
	/**
	 * Holds the latest task so loadAdvisers can cancel it before starting another, which keeps
	 * only one list request in flight.
	 */
	private AdviserListTask adviserTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview);

		adviserListView = (ListView) findViewById(R.id.listView);
		adapter = new InvestAdviserAdapter(this);
		adapter.setOnAdviserClickListener(this);
		adviserListView.setAdapter(adapter);
		adviserListView.setDividerHeight(0);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every return to the screen, not just the first, so the list is refetched each
		// time; the current user id is turned into a string and passed as the task's adviserId.
		loadAdvisers(String.valueOf(getCurrentUserId()));
	}

	private void loadAdvisers(String adviserId) {
		AppUtils.cancelTask(adviserTask);
		adviserTask = (AdviserListTask) new AdviserListTask(adviserId)
				.executeTask(new Void[0]);
	}

	@Override
	public void onAdviserSelected(AdviserEntity adviser) {
		// An explicit component is built only when both packageName and className are non-empty;
		// if either is missing, the entry's name and url go to IntentUtil.navigate with the
		// current user id instead.
		if (!TextUtils.isEmpty(adviser.packageName)
				&& !TextUtils.isEmpty(adviser.className)) {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(adviser.packageName,
					adviser.className));
			IntentUtil.startActivity((Context) this, intent);
		} else {
			IntentUtil.navigate(this, adviser.name, getCurrentUserId(),
					adviser.url, false);
		}
	}

	class AdviserListTask extends BaseAsyncTask {
		private String adviserId;

		public AdviserListTask(String adviserId) {
			this.adviserId = adviserId;
		}

		private ResultList<AdviserEntity> advisers;
		private String message;
		private String title;
		private String tip;
		private Exception exception;

		@Override
		protected Object doInBackground(Object[] params) {
			return query((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((Boolean) result);
		}

		protected Boolean query(Void... params) {
			try {
				String result = ChatHttpApi.getInstance().fetchAdvisers(
						adviserId);
				// Each field is read on its own: msg, yp_list, yp_title and yp_tip are kept
				// whenever present, even when the request reports failure. The result is false for
				// an empty response, a missing success field, or any thrown exception, which is
				// saved for handleResult.
				if (!TextUtils.isEmpty(result)) {
					JSONObject obj = new JSONObject(result);
					if(JsonFieldChecker.hasField(obj, "msg")){
						message = obj.getString("msg");
					}
					if (JsonFieldChecker.hasField(obj, "data")) {
						JSONObject data = obj.getJSONObject("data");
						
						if(JsonFieldChecker.hasField(data, "yp_list")){
							advisers = new YpListParser().parse(data
									.getJSONArray("yp_list"));
						}
						
						if(JsonFieldChecker.hasField(data, "yp_title")){
							title = data.getString("yp_title");
						}
						
						if(JsonFieldChecker.hasField(data, "yp_tip")){
							tip = data.getString("yp_tip");
						}
					}
					if(JsonFieldChecker.hasField(obj, "success")){
						return obj.getBoolean("success");
					}
				}
			} catch (Exception e) {
				exception = e;
				e.printStackTrace();
			}
			return false;
		}

		protected void handleResult(Boolean result) {
			if (result) {
				// A null or empty list leaves whatever rows the adapter already shows, rather than
				// clearing them.
				if (advisers != null && advisers.size() > 0) {
					adapter.setData(advisers);
				}
			} else {
				// On failure, the exception handler and the msg toast are independent, so both can
				// fire for one failed request.
				if(exception!=null){
					HttpErrorHandler.handle(InvestAdviserListActivity.this, exception);
				}
				if(!TextUtils.isEmpty(message)){
					AppUtils.showShortToast(message, InvestAdviserListActivity.this);
				}
			}
		}

	}
}
