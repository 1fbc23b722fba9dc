/*
 * Shows a paged list of stock announcements for the current stock, loading pages of 20 from the
 * getStockPlacard call. loadNews raises pageIndex and starts a PlacardLoadTask. The task fetches
 * and parses that page and hands it to showResult. showResult fills the adapter and sets the pull
 * list's state. The refresh, load-more and item-click listeners share pageIndex and the adapter
 * through package-private fields.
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
import com.lorvario.quotation.stock.f10.adapter.F10AnnouncementAdapter;
import com.lorvario.quotation.stock.f10.company.Announcement;
import com.lorvario.quotation.stock.f10.company.parser.AnnouncementParser;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class F10PlacardFragment extends F10BaseFragment {
	private View rootView;
	// PullToRefreshListView
	private PullToRefreshListViewAutoLoadMore pullListView;
	private ListView listView;
	private RoadProgressBar progressBar;

	F10AnnouncementAdapter adapter;
	private PlacardLoadTask loadTask;
	/**
	 * The last requested page, counted from 1; 0 before any request. The refresh listener and
	 * onDestroyView reset it, and loadNews raises it.
	 */
	int pageIndex = 0;
	private int pageSize = 20;// 页面大小
	private AnnouncementParser parser;

	public static F10PlacardFragment newInstance() {
		return new F10PlacardFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parser = new AnnouncementParser();
	}

	@Override
	public void setStock(String fullCode, String stockName) {
		super.setStock(fullCode, stockName);

		// Needs both a code and a name, as does onActivityCreated. Resetting to 0 makes the coming
		// load fetch page 1 and replace the list.
		if (this.isAdded() && !TextUtils.isEmpty(fullCode) && !TextUtils.isEmpty(stockName)) {
			pageIndex = 0;
			loadNews(true);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = ViewUtil.inflate(getActivity(), R.layout.stock_f10_pulltorefresh_lv);

		pullListView = (PullToRefreshListViewAutoLoadMore) rootView.findViewById(R.id.pullToRefreshListView);
		pullListView.setListFootDivederDrawableRes(R.drawable.ic_stock_list_divider);

		pullListView.setFootTextColor(Color.BLACK);
		progressBar = (RoadProgressBar) rootView.findViewById(R.id.pb);

		listView = pullListView.getRefreshableView();

		adapter = new F10AnnouncementAdapter(getActivity());

		pullListView.setAdapter(adapter);

		pullListView.setOnRefreshListener(new PlacardRefreshListener(this));
		pullListView.setFootLoadTask(new PlacardLoadMoreListener(this));
		listView.setOnItemClickListener(new PlacardItemClickListener(this));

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
		// Cancels any running task before starting another. The new task fetches whatever
		// pageIndex holds once it has been raised.
		AppUtils.cancelTask(loadTask);
		pageIndex++;
		loadTask = (PlacardLoadTask) new PlacardLoadTask(showProgress).start(new String[]{stockCode});
	}

	private class PlacardLoadTask extends BaseAsyncTask {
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

		public PlacardLoadTask(boolean refresh) {
			this.refresh = refresh;
		}

		@Override
		protected void onPreExecute() {
			if (refresh) {
				setProgressVisibility(View.VISIBLE);
			}
		}

		/**
		 * Network or JSON failures are stored in error and the method returns null, so showResult
		 * sees both a null list and an error.
		 */
		protected ResultList<Announcement> loadPage(String... params) {
			ResultList<Announcement> newsItems = null;

			try {
				String content = LorvarioApi.getInstance().fetchCompanyInfo("getStockPlacard", params[0], pageIndex);

				newsItems = parseNews(content);

			} catch (Exception e) {
				this.error = e;
			}
			return newsItems;
		}

		protected void showResult(ResultList<Announcement> result) {

			// A null or empty result changes no rows. On page 1 the rows are replaced; on later
			// pages they are appended and the adapter is notified.
			if (result != null && result.size() > 0) {

				if (pageIndex == 1) {
					adapter.setItems(result);

				} else {
					adapter.addAll(result);
					adapter.notifyDataSetChanged();
				}

			}

			// With pageSize 20, a first page of 12 calls setLoadMoreState(true, true); a full 20
			// or an empty page resets load-more. On later pages, a short, null or failed result
			// passes true as the second argument; for example, 8 items give (true, true).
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
			// A failed page 2 drops pageIndex back to 1, so the next load-more requests page 2
			// again. The error is then shown through HttpErrorHandler.
			if (error != null) {
				pageIndex--;

				HttpErrorHandler.handle(getActivity(), error);
			}

			// Only loads started with showProgress hide the bar. Refresh and load-more pass false.
			if (refresh) {
				setProgressVisibility(View.GONE);
			}

		}

	}

	/**
	 * Builds an Announcement list only when the list key passes JsonParamUtil.hasNonEmptyString. A
	 * null body or a failed check returns null, and malformed JSON throws JSONException to
	 * loadPage.
	 */
	private ResultList<Announcement> parseNews(String result) throws JSONException {

		ResultList<Announcement> newsItems = null;
		if (result != null) {

			JSONObject json = new JSONObject(result);
			if (JsonParamUtil.hasNonEmptyString(json, "pageSize")) {
			}

			if (JsonParamUtil.hasNonEmptyString(json, "list")) {
				JSONArray newsArray = json.getJSONArray("list");
				newsItems = new ResultList<Announcement>();
				Announcement item = null;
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
	 * While visible, the pull gesture is disabled so no refresh starts over the progress bar.
	 * Otherwise pulling from the start is allowed.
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
		// Reset so the view's next onActivityCreated load starts from page 1.
		pageIndex = 0;
	}
}
