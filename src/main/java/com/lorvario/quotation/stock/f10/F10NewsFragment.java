/*
 * Shows a paged list of news items for the current stock and handles pull-to-refresh and
 * load-more. loadNews raises the shared pageIndex and starts a NewsLoadTask. The task fetches that
 * page through LorvarioApi, parses the JSON into NewsItem objects and passes them to showResult.
 * showResult replaces or appends adapter rows, updates the pull list's refresh and load-more
 * state, and rolls pageIndex back on failure. The listener classes write pageIndex directly, so a
 * refresh must set it to zero before calling loadNews.
 */
package com.lorvario.quotation.stock.f10;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.http.LorvarioApi;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.util.RoadProgressBar;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.quotation.stock.f10.adapter.F10NewsAdapter;
import com.lorvario.quotation.stock.f10.company.NewsItem;
import com.lorvario.quotation.stock.f10.company.parser.NewsItemParser;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class F10NewsFragment extends F10BaseFragment {
	private View rootView;
	// PullToRefreshListView
	private PullToRefreshListViewAutoLoadMore pullListView;
	private ListView listView;
	private RoadProgressBar progressBar;

	F10NewsAdapter adapter;
	private NewsLoadTask loadTask;
	private NewsItemParser parser;
	/**
	 * The 1-based number of the last page requested, or 0 when nothing has been requested.
	 * loadNews raises it before fetching. showResult treats 1 as a fresh list and anything higher
	 * as a page to append.
	 */
	int pageIndex = 0;
	private int pageSize = 20;// 页面大小

	@Override
	public void setStock(String fullCode, String stockName) {
		super.setStock(fullCode, stockName);

		// Reloads only when attached and given a code. Resetting to 0 makes loadNews ask for page
		// 1, so the result replaces the rows instead of appending.
		if (this.isAdded() && !TextUtils.isEmpty(fullCode)) {
			pageIndex = 0;
			loadNews(true);
		}
	}

	public static F10NewsFragment newInstance() {

		return new F10NewsFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parser = new NewsItemParser();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = ViewUtil.inflate(getActivity(), R.layout.stock_f10_pulltorefresh_lv);

		pullListView = (PullToRefreshListViewAutoLoadMore) rootView.findViewById(R.id.pullToRefreshListView);
		pullListView.setFootTextColor(Color.BLACK);
		pullListView.setListFootDivederDrawableRes(R.color.cd9d9d9);

		progressBar = (RoadProgressBar) rootView.findViewById(R.id.pb);

		listView = pullListView.getRefreshableView();

		adapter = new F10NewsAdapter(getActivity());

		pullListView.setAdapter(adapter);

		pullListView.setOnRefreshListener(new NewsRefreshListener(this));
		pullListView.setFootLoadTask(new NewsLoadMoreListener(this));
		listView.setOnItemClickListener(new NewsItemClickListener(this));

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!TextUtils.isEmpty(stockCode)) {

			loadNews(true);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared so that when the view is recreated, the load in onActivityCreated asks for page
		// 1 again.
		pageIndex = 0;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	void loadNews(boolean showProgress) {
		// Cancelling first means only the newest task updates the list. pageIndex is raised before
		// start because loadPage reads it as the page to fetch; for example, 0 after a refresh
		// becomes 1.
		AppUtils.cancelTask(loadTask);
		pageIndex++;
		loadTask = (NewsLoadTask) new NewsLoadTask(showProgress).start(new String[]{stockCode});
	}

	private class NewsLoadTask extends BaseAsyncTask {
		Exception error;
		boolean refresh;

		@Override
		protected Object doInBackground(Object[] params) {
			return loadPage((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showResult((ResultList) result);
		}

		public NewsLoadTask(boolean refresh) {
			this.refresh = refresh;
		}

		@Override
		protected void onPreExecute() {
			if (refresh) {
				setProgressVisibility(View.VISIBLE);
			}
		}

		protected ResultList<NewsItem> loadPage(String... params) {
			ResultList<NewsItem> newsItems = null;

			try {
				String content = LorvarioApi.getInstance().fetchCompanyInfo("getStockNews", params[0], pageIndex);
				newsItems = parseNews(content);

			} catch (Exception e) {
				this.error = e;
			}
			return newsItems;
		}

		protected void showResult(ResultList<NewsItem> result) {
			if (getActivity() == null) {
				return;
			}

			if (result != null && result.size() > 0) {

				if (pageIndex == 1) {
					adapter.setItems(result);

				} else {
					adapter.addAll(result);
					adapter.notifyDataSetChanged();
				}

			}

			// Worked example with pageSize 20. A first page of 7 calls setLoadMoreState(true,
			// true); 20 items or none call resetLoadMore. On page 2, 20 items give (true, false),
			// 5 give (true, true) and a failure gives (false, true).
			if (pageIndex == 1) {

				pullListView.onRefreshComplete(error == null);

				if (error == null) {
					if (result != null && result.size() > 0 && result.size() < pageSize) {
						pullListView.setLoadMoreState(true, true);
					} else {
						pullListView.resetLoadMore();
					}
				}
			} else {

				pullListView.setLoadMoreState(error == null, result == null || result.size() < pageSize);

			}

			// Stepping back makes the next load-more ask for the same page again; for example, a
			// failed page 3 leaves pageIndex at 2.
			if (error != null) {
				pageIndex--;
				HttpErrorHandler.handle(getActivity(), error);
			}

			if (refresh) {
				setProgressVisibility(View.GONE);
			}

		}

	}

	/**
	 * Returns null for a null body or when the list key fails the JsonParamUtil check. Otherwise
	 * it returns one parsed item per array element, in array order. Malformed JSON throws, and
	 * loadPage records that as the task's error.
	 */
	private ResultList<NewsItem> parseNews(String result) throws JSONException {

		ResultList<NewsItem> newsItems = null;
		if (result != null) {

			JSONObject json = new JSONObject(result);
			if (JsonParamUtil.hasNonEmptyString(json, "pageSize")) {
			}

			if (JsonParamUtil.hasNonEmptyString(json, "list")) {
				JSONArray newsArray = json.getJSONArray("list");
				newsItems = new ResultList<NewsItem>();
				NewsItem item = null;
				for (int i = 0, len = newsArray.length(); i < len; i++) {

					item = parser.parse(newsArray.getJSONObject(i));
					newsItems.add(item);

				}
				return newsItems;
			}

		}
		return newsItems;
	}

	/**
	 * Hides the pull gesture while the progress bar shows. Any other visibility restores pulling
	 * from the top.
	 */
	public void setProgressVisibility(int visibility) {

		progressBar.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
		} else {

			pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

}
