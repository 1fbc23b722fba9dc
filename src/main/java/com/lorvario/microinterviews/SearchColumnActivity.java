/*
 * Searches talks by keyword and shows the matches in a list, with separate loading and no-result
 * views. startSearch cancels any running SearchTalkTask and starts a new one. The new task reads
 * the shared keyword field, so keyword must be set before the call. It fetches JSON from TalkApi,
 * parses talkList with TalkParser and toggles the three views by whether any talk came back.
 */
package com.lorvario.microinterviews;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.exception.HttpException;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TalkApi;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.microinterviews.adapter.TalkColumnAdapter;
import com.lorvario.microinterviews.entity.TalkEntity;
import com.lorvario.microinterviews.entity.parser.TalkParser;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchColumnActivity extends TJRBaseActionBarActivity {
	private long userId;
	private LinearLayout loadingLayout;
	private ListView resultList;
	private TextView noResultView;
	SearchView searchView;
	InputMethodManager inputMethodManager;
	TalkColumnAdapter adapter;
	private Context context = this;
	private SearchTalkTask searchTask;
	/**
	 * Read by SearchTalkTask on the background thread, so it must be set before startSearch.
	 */
	String keyword = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mv_search);
		searchView = new SearchView(this);
		actionBar.setCustomView(searchView);
		searchView.setOnQueryTextListener(queryListener);
		searchView.setQueryHint("输入电台名称");
		searchView.setIconifiedByDefault(false);
		// setIconified(false), together with the non-iconified default, shows the search field
		// expanded at once.
		searchView.setIconified(false);
		loadingLayout = (LinearLayout) findViewById(R.id.llLoading);
		resultList = (ListView) findViewById(R.id.lvSearch);
		noResultView = (TextView) findViewById(R.id.tvNoresult);
		// getUserId() is unboxed into a long here and later sent as its decimal string.
		userId = getApp().getCurrentUser().getUserId();
		adapter = new TalkColumnAdapter(context);
		resultList.setAdapter(adapter);
		resultList.setDivider(null);
		resultList.setOnItemClickListener(new SearchColumnItemClickListener(
				this));
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		resultList.setOnScrollListener(new SearchColumnScrollListener(this));
	}

	/**
	 * Set up along with the other instance fields, so it is already non-null when onCreate
	 * registers it on the SearchView.
	 */
	private final SearchView.OnQueryTextListener queryListener = new SearchColumnQueryTextListener(
			this);

	final void startSearch() {
		// Cancelling first keeps a slow earlier search from replacing newer results.
		AppUtils.cancelTask(searchTask);
		searchTask = (SearchTalkTask) new SearchTalkTask()
				.start();
	}

	private class SearchTalkTask extends BaseAsyncTask<String, Void, String> {

		private ResultList<TalkEntity> talks;

		@Override
		protected String doInBackground(String... params) {
			try {
				// Only HttpException and JSONException are caught; either one leaves talks null,
				// so the no-result view is shown.
				String json = TalkApi.getInstance().searchTalkHome(
						String.valueOf(userId), keyword);
				if (!TextUtils.isEmpty(json)) {
					JSONObject response = new JSONObject(json);
					if (JsonParamUtil.hasNonEmptyString(response, "talkList")) {
						parseTalks(response.getJSONArray("talkList"));
					}
				}
			} catch (HttpException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		private void parseTalks(JSONArray array) {
			if (array != null) {
				try {
					TalkParser parser = new TalkParser();
					// An empty array leaves talks null, and the search is shown as having no
					// result.
					if (array.length() > 0) {
						if (talks != null) {
							talks.clear();
						} else {
							talks = new ResultList<TalkEntity>();
						}
					}
					for (int i = 0, size = array.length(); i < size; i++) {
						TalkEntity talk = parser.parse(array.getJSONObject(i));
						talks.add(talk);
					}
				} catch (JSONException e) {
				}
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Exactly one of the list and the no-result view ends up visible; the loading view is
			// hidden in both cases.
			if (talks != null && talks.size() > 0) {
				resultList.setVisibility(View.VISIBLE);
				loadingLayout.setVisibility(View.GONE);
				noResultView.setVisibility(View.GONE);
				adapter.setItems(talks);
				adapter.notifyDataSetChanged();
			} else {
				resultList.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.GONE);
				noResultView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Before the request, only the loading view is visible, which hides the results of the
			// previous search.
			loadingLayout.setVisibility(View.VISIBLE);
			noResultView.setVisibility(View.GONE);
			resultList.setVisibility(View.GONE);
		}
	}


}
