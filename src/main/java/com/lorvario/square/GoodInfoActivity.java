/*
 * Shows a paged list of SquareGoodItem entries for the squareId passed in the extras, refreshed
 * from the top and extended by load-more. LoadGoodsTask requests a page by cursor and parses it in
 * the background. On the main thread it replaces the list for firstPageCursor and appends for any
 * other cursor. An empty cursor becomes the updateTime of the last loaded item, and the server's
 * page size overwrites pageSize for later requests and checks.
 */
package com.lorvario.square;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.http.LorvarioApi;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.square.adapter.GoodListAdapter;
import com.lorvario.square.entity.SquareGoodItem;
import com.lorvario.square.entity.parser.SquareGoodParser;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodInfoActivity extends TJRBaseActionBarSwipeBackActivity implements View.OnClickListener {
	PullToRefreshListViewAutoLoadMore listView;
	private ListView innerListView;

	private GoodListAdapter adapter;

	private LoadGoodsTask loadTask;

	/**
	 * Must be non-zero, otherwise onCreate closes the activity.
	 */
	private long squareId;
	private Bundle extras;

	// cursor that requests the first page
	String firstPageCursor = "99999999999999";
	/**
	 * Sent with each request and replaced by the server's "pageSize" when present.
	 */
	private int pageSize = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getIntent() != null && (extras = getIntent().getExtras()) != null) {
			if (extras.containsKey("squareId")) {
				squareId = extras.getLong("squareId", 0);
			}
		}

		if (squareId == 0) {
			AppUtils.showShortToast("出错了", this);
			finish();
		} else {
			setContentView(createContentView());

			// createContentView also posts GoodInfoStartRefreshRunnable with the same 500 ms
			// delay.
			listView.postDelayed(new GoodInfoRefreshingRunnable(this), 500);
		}
	}

	private View createContentView() {
		listView = (PullToRefreshListViewAutoLoadMore) ViewUtil
				.inflate(this, R.layout.square_lv);
		listView.setLoadMoreState(true, false);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		innerListView = listView.getRefreshableView();
		innerListView.setSelector(android.R.color.transparent);
		innerListView.setHeaderDividersEnabled(false);

		adapter = new GoodListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new GoodInfoRefreshListener(this));
		listView.setFootLoadTask(new GoodInfoLoadMoreListener(this));
		listView.setOnItemClickListener(new GoodInfoItemClickListener(this));

		listView.postDelayed(new GoodInfoStartRefreshRunnable(this), 500);

		setContentView(listView);
		return listView;
	}

	/**
	 * The previous task is handed to AppUtils.cancelTask before a new one starts for the given
	 * cursor.
	 */
	void loadGoods(String cursor) {
		AppUtils.cancelTask(loadTask);
		loadTask = (LoadGoodsTask) new LoadGoodsTask(cursor).executeTask(new Void[0]);
	}

	class LoadGoodsTask extends BaseAsyncTask {
		private Exception error;
		private String cursor;

		public LoadGoodsTask(String cursor) {
			this.cursor = cursor;
			// an empty cursor continues after the last loaded item
			if ("".equals(cursor) && adapter != null && adapter.getCount() > 0) {
				// The cursor is resolved when the task is built, from the items present then; with
				// an empty adapter it stays empty.
				this.cursor = adapter.getItemAt(adapter.getCount() - 1).updateTime;
			}
		}

		protected ResultList<SquareGoodItem> loadInBackground(Void... params) {
			try {
				ResultList<SquareGoodItem> result = null;
				String jsonResult = LorvarioApi.getInstance().getSquareGood(getApp()
						.getCurrentUser().getUserId(), squareId, cursor, pageSize);
				if (jsonResult != null) {
					JSONObject object = new JSONObject(jsonResult);
					if (JsonParamUtil.hasIntString(object, "pageSize")) {
						// The field is shared, so the server value also sets the size of later
						// requests and the checks in onLoaded.
						pageSize = object.getInt("pageSize");
					}

					if (JsonParamUtil.hasNonEmptyString(object, "goodList")) {
						JSONArray array = object.getJSONArray("goodList");
						SquareGoodParser parser = new SquareGoodParser();
						result = new ResultList<SquareGoodItem>();
						for (int i = 0; i < array.length(); i++) {
							result.add(parser
									.fromJson(array.getJSONObject(i)));
						}
					}
				}
				// Null when the body is null or has no "goodList"; any exception is recorded and
				// null returned.
				return result;
			} catch (Exception e) {
				error = e;
			}
			return null;
		}

		protected void onLoaded(ResultList<SquareGoodItem> result) {
			super.onPostExecute(result);
			if (error != null) {
				HttpErrorHandler.handle(GoodInfoActivity.this, error);
			} else {
				// An empty or null page leaves the adapter untouched, even on a first-page
				// refresh.
				if (result != null && result.size() > 0) {
					if (firstPageCursor.equals(cursor))
						adapter.setItems(result);
					else {
						adapter.addAll(result);
						adapter.notifyDataSetChanged();
					}
				}
			}

			if (firstPageCursor.equals(cursor)) {
				listView.onRefreshComplete(error == null);
				if (error == null) {
					// With pageSize 20, a count of 20 or 40 calls resetLoadMore, and 13 calls
					// setLoadMoreState(true, true); a count of 0 also leaves remainder 0.
					if (adapter.getCount() % pageSize != 0)
						listView.setLoadMoreState(true, true);
					else
						listView.resetLoadMore();
				}
			} else {
				// For later pages, a null or shorter-than-pageSize result passes true as the
				// second argument, and an error passes false as the first.
				listView.setLoadMoreState(error == null, result == null
						 || result.size() < pageSize );
			}
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return loadInBackground((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onLoaded((ResultList<SquareGoodItem>) result);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the btnBack view id finishes the activity; other clicks are ignored.
		if (v.getId() == R.id.btnBack)
			finish();
	}
}
