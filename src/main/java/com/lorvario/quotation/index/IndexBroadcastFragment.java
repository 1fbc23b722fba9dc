/*
 * Shows a paged list of articles of one fixed type in a pull-to-refresh list. Each loadPage call
 * cancels the running task, advances pageIndex and fetches that page off the main thread. When the
 * page returns, page 1 replaces the adapter's items and later pages are appended. The footer's
 * load-more state depends on whether the page came back shorter than pageSize, and a failed load
 * steps pageIndex back so the same page is requested next time. The pull, footer and item-click
 * listeners are separate classes, each built around this fragment.
 */
package com.lorvario.quotation.index;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.http.LorvarioApi;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.util.RoadProgressBar;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.quotation.stock.f10.StockFullCodeFragment;
import com.lorvario.quotation.stock.f10.adapter.F10NewsAdapter;
import com.lorvario.quotation.stock.f10.company.NewsItem;
import com.lorvario.quotation.stock.f10.company.parser.NewsItemParser;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexBroadcastFragment extends StockFullCodeFragment {
	private View rootView;
	private NewsItemParser itemParser;
	private LoadBroadcastTask loadTask;
	/**
	 * Number of the page last requested. It starts at 0, so the first loadPage asks for page 1.
	 */
	int pageIndex;
	/**
	 * A page with fewer items than this is taken to be the last one.
	 */
	private int pageSize = 20;
	private final long pageType = 206;
	private RoadProgressBar progressBar;
	private PullToRefreshListViewAutoLoadMore listView;
	F10NewsAdapter adapter;
	NewsItem pageInfo;

	static IndexBroadcastFragment newInstance() {
		return new IndexBroadcastFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		itemParser = new NewsItemParser();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.stock_f10_pulltorefresh_lv, container, false);
		progressBar = ((RoadProgressBar) rootView.findViewById(R.id.pb));
		listView = ((PullToRefreshListViewAutoLoadMore) rootView.findViewById(R.id.pullToRefreshListView));
		listView.setFootTextColor(Color.BLACK);
		listView.setListFootDivederDrawableRes(R.color.cd9d9d9);
		adapter = new F10NewsAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new IndexBroadcastRefreshListener(this));
		listView.setFootLoadTask(new IndexBroadcastLoadMoreListener(this));
		listView.setOnItemClickListener(new IndexBroadcastItemClickListener(this));

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first load runs once the activity exists, with the progress bar shown.
		loadPage(true);
	}

	void loadPage(boolean showProgress) {
		AppUtils.cancelTask(this.loadTask);
		// The index is advanced before the task starts, because fetchPage reads it on the worker
		// thread.
		pageIndex += 1;
		this.loadTask = ((LoadBroadcastTask) new LoadBroadcastTask(showProgress).start(new Void[0]));
	}

	private class LoadBroadcastTask extends BaseAsyncTask {
		Exception error;
		boolean showProgress;

		public LoadBroadcastTask(boolean showProgress) {
			this.showProgress = showProgress;
		}

		@Override
		protected void onPreExecute() {
			if (this.showProgress) {
				setLoadingState(View.VISIBLE);
			}
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchPage((Void[]) params);
		}

		protected ResultList<NewsItem> fetchPage(Void... params) {
			ResultList<NewsItem> list = null;
			try {
				String jsonStr = LorvarioApi.getInstance().getPaperArticleList(pageType, pageIndex);
				list = IndexBroadcastFragment.this.parseBroadcastList(jsonStr);
			} catch (Exception e) {
				// A failure leaves list null and sets error, which showPage uses to roll back
				// pageIndex.
				this.error = e;
			}
			return list;
		}

		@Override
		protected void onPostExecute(Object result) {
			showPage((ResultList<NewsItem>) result);
		}

		protected void showPage(ResultList<NewsItem> list) {
			// A detached fragment has no activity, so the result is dropped without touching the
			// views.
			if (getActivity() != null) {
				if ((list != null) && (list.size() > 0)) {
					if (pageIndex == 1) {
						adapter.setItems(list);
					} else {
						adapter.addAll(list);
						adapter.notifyDataSetChanged();
					}
				}
				if (pageIndex == 1) {
					listView.onRefreshComplete(this.error == null);
					if (this.error == null) {
						// After a successful first page, 1 to 19 items get the same flags as a
						// short later page; an empty or full first page resets the footer instead.
						if ((list != null) && (list.size() > 0) && (list.size() < pageSize)) {
							listView.setLoadMoreState(true, true);
						} else {
							listView.resetLoadMore();
						}
					}
				} else {
					// Example: a later page returning 20 items gives (true, false), 7 items gives
					// (true, true), and an error gives (false, true) because list is null.
					listView.setLoadMoreState(this.error == null, (list == null) || (list.size() < pageSize));
				}
				if (this.error != null) {
					// Example: a failed page 2 moves pageIndex back to 1, so the next loadPage
					// requests page 2 again.
					pageIndex -= 1;
					com.lorvario.http.util.HttpErrorHandler.handle(getActivity(), this.error);
				}
				if (this.showProgress) {
					IndexBroadcastFragment.this.setLoadingState(View.GONE);
				}
			}
		}
	}

	public void setLoadingState(int visibility) {
		progressBar.setVisibility(visibility);

		// Pull-to-refresh is turned off while the progress bar is visible and set back to
		// pull-from-start when the bar hides.
		if (visibility == View.VISIBLE)
			listView.setMode(PullToRefreshBase.Mode.DISABLED);
		else {
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	/**
	 * Returns null when the response has no pList or is not valid JSON. That null carries no
	 * error, so showPage treats it like an empty successful page and keeps pageIndex.
	 */
	private ResultList<NewsItem> parseBroadcastList(String rs) {
		Log.d("result", "result==" + rs);
		try {
			JSONObject jsonObj = new JSONObject(rs);

			if (JsonParamUtil.hasNonEmptyString(jsonObj, "pageSize")) {
			}

			if (JsonParamUtil.hasNonEmptyString(jsonObj, "pList")) {
				JSONArray jsonArray = jsonObj.getJSONArray("pList");
				ResultList<NewsItem> pageList = new ResultList<NewsItem>();
				int length = jsonArray.length();

				for (int i = 0; i < length; i++) {
					NewsItem item = itemParser.parse(jsonArray.getJSONObject(i));
					pageList.add(item);
				}

				return pageList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}
}
