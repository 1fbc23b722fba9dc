/*
 * Loads the current user's friends' stock portfolios from the server each time the fragment
 * resumes and fills a list with them. A spinner shows while loading, an empty-state text shows
 * after a load that returns no items, and failures go to the shared HTTP error handler.
 */
package com.lorvario.quotation.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.fragment.UserBaseFragment;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.service.AdvertService;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.quotation.friend.data.FriendStockData;
import com.lorvario.quotation.friend.data.parse.FriendStockDataParser;
import com.lorvario.quotation.my.stocklist.FriendStockAdapter;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 好友自选股：好友记录的组合（名称、指数、涨跌幅），点击打开该好友的组合详情。
 */
public class MyFriendStockListFragment extends UserBaseFragment {
	FriendStockAdapter adapter;
	private View progressView;
	private TextView emptyView;
	/**
	 * The one load in flight, kept so that a new resume or the view teardown can cancel it before
	 * another starts.
	 */
	private LoadTask loadTask;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.stock_myfriendstock_list, container, false);
		ListView listView = (ListView) rootView.findViewById(R.id.lvFriendStock);
		progressView = rootView.findViewById(R.id.pb);
		emptyView = (TextView) rootView.findViewById(R.id.tvEmpty);
		adapter = new FriendStockAdapter(getActivity());
		listView.setAdapter(adapter);
		// The empty view shows whenever the adapter holds no rows, including before the first load
		// finishes.
		listView.setEmptyView(emptyView);
		listView.setOnItemClickListener(new FriendStockClickListener(this));
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Cancel any earlier load first, so each resume reloads the list and only the latest
		// task's result reaches it.
		AppUtils.cancelTask(loadTask);
		loadTask = (LoadTask) new LoadTask().executeTask();
	}

	@Override
	public void onDestroyView() {
		// Stop the load before the views go, so onPostExecute never writes to a torn-down progress
		// view, empty view or adapter.
		AppUtils.cancelTask(loadTask);
		super.onDestroyView();
	}

	/** "list": the friends' portfolios. */
	static ResultList<FriendStockData> parseList(String json) throws Exception {
		// A reply without a "list" array yields an empty result instead of an error, while
		// malformed JSON still throws to the caller.
		JSONArray array = new JSONObject(json).optJSONArray("list");
		return array == null ? new ResultList<FriendStockData>() : new FriendStockDataParser().parseArray(array);
	}

	private class LoadTask extends BaseAsyncTask<Void, Void, ResultList<FriendStockData>> {
		/**
		 * Set in the background when the request or parsing throws, then read on the main thread
		 * in onPostExecute.
		 */
		private Exception error;

		@Override
		protected void onPreExecute() {
			progressView.setVisibility(View.VISIBLE);
		}

		@Override
		protected ResultList<FriendStockData> doInBackground(Void... params) {
			try {
				// user comes from UserBaseFragment. Any exception from the request or from
				// parseList turns into a null result.
				return parseList(AdvertService.getInstance().getFriendDomainList(String.valueOf(user.getUserId())));
			} catch (Exception e) {
				error = e;
				return null;
			}
		}

		@Override
		protected void onPostExecute(ResultList<FriendStockData> result) {
			progressView.setVisibility(View.GONE);
			// Only a null result means failure. An empty list still counts as success and reaches
			// the adapter.
			if (result == null) {
				HttpErrorHandler.handle(getActivity(), error);
				return;
			}
			// The empty text is set only after a successful load, so a failed load leaves the
			// layout's own text in place.
			emptyView.setText(R.string.stock_myfriendstock_empty);
			adapter.setItems(result);
		}
	}
}
