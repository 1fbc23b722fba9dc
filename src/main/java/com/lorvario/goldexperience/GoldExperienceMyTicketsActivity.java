/*
 * Shows the current user's experience tickets in a plain list that is loaded once, when the screen
 * is created. onCreate attaches a TicketsAdapter and starts a TicketsTask. The task shows a
 * progress dialog, fetches and parses the ticket JSON in the background, then dismisses the dialog
 * and fills the adapter. There is no paging or refresh, and onDestroy hands the task to
 * AppUtils.cancelTask.
 */
package com.lorvario.goldexperience;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.lorvario.R;
import com.lorvario.goldexperience.adapter.TicketsAdapter;
import com.lorvario.goldexperience.entity.TicketItem;
import com.lorvario.goldexperience.entity.parser.TicketParser;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TjrCptService;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.EmptyViewFactory;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.AppUtils;

import org.json.JSONObject;

public class GoldExperienceMyTicketsActivity extends
		TJRBaseActionBarSwipeBackActivity {
	private TicketsAdapter ticketAdapter;
	private TicketsTask loadTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.public_simple_listview);

		ticketAdapter = new TicketsAdapter(this);

		ListView listView = (ListView) findViewById(R.id.lv);
		listView.setAdapter(ticketAdapter);
		// The empty String array becomes doInBackground's params and must stay a String[] for the
		// cast there.
		loadTask = (TicketsTask) (new TicketsTask())
				.start(new String[0]);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.cancelTask(loadTask);
	}

	private class TicketsTask extends
			BaseAsyncTask {
		private boolean success;
		private String errorMessage = "请求失败";
		private Exception error;

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchTickets((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onTicketsLoaded((ResultList) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		/**
		 * Returns the parsed ticketList only when success is true and data holds that key.
		 * Otherwise it returns null, with a caught exception stored in error or the server's msg
		 * stored in errorMessage.
		 */
		protected ResultList<TicketItem> fetchTickets(String... params) {
			try {
				String res = "";
				res = TjrCptService.getInstance().getTickets(String.valueOf(getCurrentUserId()));
				if (!TextUtils.isEmpty(res)) {
					JSONObject json = new JSONObject(res);
					if (json.length() != 0) {
						// The assignment inside the condition records the flag; a false or missing
						// flag falls through to the msg lookup.
						if (JsonParamUtil.hasNonEmptyString(json, "success")
								&& (success = json.getBoolean("success"))) {
							if (JsonParamUtil.hasNonEmptyString(json, "data")) {
								JSONObject jsonObject = json
										.getJSONObject("data");
								if (jsonObject != null
										&& jsonObject.length() != 0) {

									if (JsonParamUtil.hasNonEmptyString(jsonObject, "ticketList")) {
										return new TicketParser()
												.parse(jsonObject
														.getJSONArray("ticketList"));
									}
								}
							}
						} else {
							if (JsonParamUtil.hasNonEmptyString(json, "msg")) {
								errorMessage = json.getString("msg");
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				error = e;
			}
			return null;
		}

		protected void onTicketsLoaded(ResultList<TicketItem> result) {
			super.onPostExecute(result);
			// Dismissed before any branch, so the dialog opened in onPreExecute closes on success,
			// on failure and on exceptions alike.
			dismissProgressDialog();
			if (error != null) {
				HttpErrorHandler.handle(getActivityContext(), error);
			} else {
				if (success) {
					ticketAdapter.setData(result);

					// An empty or null list replaces the whole content view with the empty view,
					// so the list view is no longer shown. No empty view appears on errors or
					// server failures.
					if ((result == null || result.size() == 0)) {
						setContentView(EmptyViewFactory
								.createEmptyView("暂无体验券", getActivityContext()));
					}
				} else {
					AppUtils.showShortToast(errorMessage, getActivityContext());
				}
			}

		}
	}

}
