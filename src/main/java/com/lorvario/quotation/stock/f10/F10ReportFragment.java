/*
 * Shows a paged list of research reports for the current stock, loading pages of 20 from the
 * getStockReport call. loadNews raises the shared pageIndex and starts a ReportLoadTask. The task
 * fetches and parses that page and passes it to showResult. showResult replaces or appends adapter
 * rows and sets the pull list's refresh and load-more state. The listener classes reach pageIndex
 * and adapter directly, and the refresh listener zeroes the page before calling loadNews.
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
import com.lorvario.quotation.stock.f10.adapter.F10ReportAdapter;
import com.lorvario.quotation.stock.f10.company.ResearchReport;
import com.lorvario.quotation.stock.f10.company.parser.ResearchReportParser;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class F10ReportFragment extends F10BaseFragment {
	private View rootView;
	// PullToRefreshListView
	private PullToRefreshListViewAutoLoadMore pullListView;
	private ListView listView;
	private RoadProgressBar progressBar;

	F10ReportAdapter adapter;
	private ReportLoadTask loadTask;
	private ResearchReportParser parser;
	/**
	 * Holds the page last requested, starting at 1. A value of 0 means the next loadNews fetches
	 * the first page.
	 */
	int pageIndex = 0;
	private int pageSize = 20;// 页面大小

	public static F10ReportFragment newInstance() {
		return new F10ReportFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parser = new ResearchReportParser();
	}

	@Override
	public void setStock(String fullCode, String stockName) {
		super.setStock(fullCode, stockName);

		// A non-empty code and name are both needed. Zeroing pageIndex makes the load fetch page 1
		// and replace the current rows.
		if (this.isAdded() && !TextUtils.isEmpty(fullCode) && !TextUtils.isEmpty(stockName)) {

			pageIndex = 0;
			loadNews(true);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = ViewUtil.inflate(getActivity(), R.layout.stock_f10_pulltorefresh_lv);

		pullListView = (PullToRefreshListViewAutoLoadMore) rootView.findViewById(R.id.pullToRefreshListView);
		pullListView.setListFootDivederDrawableRes(R.color.cd9d9d9);
		pullListView.setFootTextColor(Color.BLACK);
		progressBar = (RoadProgressBar) rootView.findViewById(R.id.pb);

		listView = pullListView.getRefreshableView();

		adapter = new F10ReportAdapter(getActivity());

		pullListView.setAdapter(adapter);

		pullListView.setOnRefreshListener(new ReportRefreshListener(this));
		pullListView.setFootLoadTask(new ReportLoadMoreListener(this));
		listView.setOnItemClickListener(new F10ReportItemClickListener(this));

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!TextUtils.isEmpty(stockCode) && !TextUtils.isEmpty(stockName)) {

			loadNews(true);
		}
	}

	void loadNews(boolean showProgress) {
		// Cancelling the earlier task keeps stale pages out of the list. The increment must come
		// before start because loadPage reads pageIndex to choose the page.
		AppUtils.cancelTask(loadTask);
		pageIndex++;
		loadTask = (ReportLoadTask) new ReportLoadTask(showProgress).start(new String[]{stockCode});
	}

	private class ReportLoadTask extends BaseAsyncTask {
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

		public ReportLoadTask(boolean refresh) {
			this.refresh = refresh;
		}

		@Override
		protected void onPreExecute() {
			if (refresh) {
				setProgressVisibility(View.VISIBLE);
			}
		}

		protected ResultList<ResearchReport> loadPage(String... params) {
			ResultList<ResearchReport> newsItems = null;

			try {
				// Passes the stock code given to start() and the current pageIndex. Any exception
				// here or in parsing becomes the task's error with a null result.
				String content = LorvarioApi.getInstance().fetchCompanyInfo("getStockReport", params[0], pageIndex);

				newsItems = parseNews(content);

			} catch (Exception e) {
				this.error = e;
			}
			return newsItems;
		}

		protected void showResult(ResultList<ResearchReport> result) {

			if (result != null && result.size() > 0) {

				if (pageIndex == 1) {
					adapter.setItems(result);

				} else {
					adapter.addAll(result);
					adapter.notifyDataSetChanged();
				}

			}

			// Example with pageSize 20. A first page of 3 gives setLoadMoreState(true, true),
			// while 20 or 0 items give resetLoadMore. A later page of 20 gives (true, false), and
			// a failed one gives (false, true).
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
			// Rolls the page back so a retry asks for the same page; for example, a failed page 4
			// leaves pageIndex at 3.
			if (error != null) {
				pageIndex--;
				HttpErrorHandler.handle(getActivity(), error);
			}

			// Hides the bar and re-enables pulling only for loads that showed it.
			if (refresh) {
				setProgressVisibility(View.GONE);
			}

		}

	}

	/**
	 * Returns null for a null body or a list key rejected by JsonParamUtil.hasNonEmptyString.
	 * Otherwise it parses each array element, in order, into a ResearchReport.
	 */
	private ResultList<ResearchReport> parseNews(String result) throws JSONException {

		ResultList<ResearchReport> newsItems = null;
		if (result != null) {

			JSONObject json = new JSONObject(result);
			if (JsonParamUtil.hasNonEmptyString(json, "pageSize")) {
			}

			if (JsonParamUtil.hasNonEmptyString(json, "list")) {
				JSONArray newsArray = json.getJSONArray("list");
				newsItems = new ResultList<ResearchReport>();
				ResearchReport item = null;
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
	 * VISIBLE disables the pull gesture during a progress-bar load; any other value restores
	 * PULL_FROM_START.
	 */
	public void setProgressVisibility(int visibility) {

		progressBar.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
		} else {

			pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Reset so onActivityCreated, after the view is rebuilt, requests page 1 again.
		pageIndex = 0;
	}
}
