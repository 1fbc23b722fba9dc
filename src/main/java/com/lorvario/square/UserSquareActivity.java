/*
 * Shows one user's square posts, whose userId and name come from intent extras, in a
 * pull-to-refresh list with automatic load-more. requestSquares cancels any running SquareLoadTask
 * and starts a new one; the task fetches a page from LorvarioApi in the background, parses it with
 * parseSquareList, then fills the adapter and updates refresh and load-more states. Tapping a
 * comment opens SquareInfoActivity for request 1110, and a 291 result deletes the clicked record
 * from the database and the list.
 */
package com.lorvario.square;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.database.DatabaseManager;
import com.lorvario.http.LorvarioApi;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.square.adapter.SquareFeedAdapter;
import com.lorvario.square.entity.SquareRecord;
import com.lorvario.square.entity.parser.SquareRecordParser;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 单个人
 */
public class UserSquareActivity extends TJRBaseActionBarSwipeBackActivity implements SquareFeedAdapter.CommentClickListener {

	/**
	 * Package-visible so the list listeners in this package can reach the adapter and list.
	 */
	SquareFeedAdapter adapter;
	PullToRefreshListViewAutoLoadMore listView;

	/**
	 * Set in onCreate only when a userId is present; used to delete a record after a 291 result.
	 */
	private DatabaseManager recordStore;

	private Bundle extras;
	private long userId;
	private String userName;
	/**
	 * Adapter position saved by onCommentClick so onActivityResult knows which record to remove.
	 */
	private int clickedPosition;
	/**
	 * requestSquares passes this to AppUtils.cancelTask before replacing it with a new task.
	 */
	private SquareLoadTask loadTask;
	/**
	 * Page size sent with every request; whether more pages exist is judged against listPageSize
	 * instead.
	 */
	private final int requestPageSize = 20;
	/**
	 * A page with fewer records than this ends load-more; overwritten by the response's pageSize
	 * when one is present.
	 */
	private int listPageSize = 10;
	private final String maxId = "99999999999999";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// userId stays 0 when the intent or its userId extra is missing, which the check below
		// treats as invalid.
		if (getIntent() != null) {
			extras = getIntent().getExtras();
			if (extras != null) {
				if (extras.containsKey("userId")) {
					userId = extras.getLong("userId", 0);
				}
				if (extras.containsKey("UserName")) {
					userName = extras.getString("UserName");
					// The title is set only when a UserName extra exists, filling the allSquare
					// format string with that name.
					actionBar.setTitle(String.format(getString(R.string.allSquare), userName));
				}
			}
		}
		// Without a user id a short toast is shown and the activity finishes before any layout or
		// database is set up.
		if (userId == 0) {
			AppUtils.showShortToast("", this);
			finish();
		} else {
			setContentView(initListView());
			recordStore = DatabaseManager.getInstance(this);
			// The first load is posted 500 ms later through UserSquareLoadRunnable on a Handler
			// bound to the current (main) thread's looper.
			new Handler().postDelayed(new UserSquareLoadRunnable(this), 500l);
		}
	}

	private View initListView() {
		listView = (PullToRefreshListViewAutoLoadMore) ViewUtil.inflate(this, R.layout.square_lv);
		listView.setShowIndicator(false);
		listView.setPullToRefreshOverScrollEnabled(false);
		listView.setScrollingWhileRefreshingEnabled(true);
		// The adapter receives this activity both as context and as its CommentClickListener, plus
		// the argument 2.
		adapter = new SquareFeedAdapter(this, this, 2);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new UserSquareItemClickListener(this));
		listView.setFootLoadTask(new UserSquareLoadMoreListener(this));
		listView.setOnRefreshListener(new UserSquareRefreshListener(this));
		return listView;
	}

	void requestSquares(String last_id, String orderType, boolean isRefresh) {
		// Only the latest request is kept in loadTask; the task is started with an empty Void
		// array.
		AppUtils.cancelTask(loadTask);
		loadTask = (SquareLoadTask) new SquareLoadTask(last_id, orderType, isRefresh).executeTask(new Void[0]);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1110) {
			switch (resultCode) {
			// 1929 is accepted but changes nothing.
			case 1929:
				break;
			case 291:
				// The record is read at clickedPosition before removal so the database delete and
				// adapter removal target the same item; this relies on the list not having shifted
				// since the click.
				SquareRecord deleteRecord = adapter.getItemAt(clickedPosition);
				recordStore.deleteSquareRecord(deleteRecord);
				adapter.removeAt(clickedPosition);
				break;
			}
		}
	}

	/**
	 * One page request: lastId is the paging cursor, type the order type, and refresh whether the
	 * result belongs to a pull-to-refresh.
	 */
	class SquareLoadTask extends BaseAsyncTask {
		private String lastId;
		private String type;
		/**
		 * Set in the background when the request or parsing throws, then checked on the main
		 * thread to route to HttpErrorHandler.
		 */
		private Exception exception;
		private boolean refresh;

		public SquareLoadTask(String id, String t, boolean refresh) {
			super();
			this.lastId = id;
			this.type = t;
			this.refresh = refresh;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return loadInBackground((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((ResultList<SquareRecord>) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Any exception from the request is stored and yields null; parseSquareList handles its
		 * own JSON errors, so those do not set exception.
		 */
		protected ResultList<SquareRecord> loadInBackground(Void... p) {
			ResultList<SquareRecord> data = null;
			try {
				String result = LorvarioApi.getInstance().getUserSquare(userId, lastId, type, requestPageSize);
				data = parseSquareList(result, refresh);
			} catch (Exception e) {
				exception = e;
				data = null;
			}
			return data;
		}

		protected void handleResult(ResultList<SquareRecord> result) {
			super.onPostExecute(result);
			if (exception != null) {
				HttpErrorHandler.handle(UserSquareActivity.this, exception);
			} else {
				// Only non-empty results touch the adapter: a refresh with lastId "0" replaces all
				// items, every other case appends.
				if (result != null) {
					if (result.size() > 0) {
						if (refresh) {
							if ("0".equals(lastId)) {
								adapter.setItems(result);
							} else {
								adapter.addAll(result);
							}
						} else {
							adapter.addAll(result);
						}
						adapter.notifyDataSetChanged();
					}
				}
			}
			// A refresh always ends the pull animation, but updates load-more state only for
			// lastId "0"; a non-refresh load always updates it. The second argument is true when
			// the result is null or shorter than listPageSize, e.g. 7 records with listPageSize 10
			// gives true, 10 gives false.
			if (refresh) {
				listView.onRefreshComplete(exception == null);
				if ("0".equals(lastId)) {
					listView.setLoadMoreState(exception == null, (result == null || result.size() < listPageSize) ? true : false);
				}
			} else {
				listView.setLoadMoreState(exception == null, (result == null || result.size() < listPageSize) ? true : false);
			}
		}
	}

	/**
	 * Returns null for null or empty input, when JsonParamUtil.hasNonEmptyString rejects
	 * squareList, or when the JSON itself cannot be read; otherwise every record in order. A
	 * numeric pageSize updates listPageSize even when no list follows.
	 */
	public ResultList<SquareRecord> parseSquareList(String result, boolean firstPage) {
		ResultList<SquareRecord> data = null;
		try {
			if (result != null && !"".equals(result)) {
				JSONArray array = null;
				JSONObject jo = new JSONObject(result);
				if (JsonParamUtil.hasIntString(jo, "pageSize")) {
					listPageSize = jo.getInt("pageSize");
				}
				if (!JsonParamUtil.hasNonEmptyString(jo, "squareList")) {
					return data;
				}
				array = jo.getJSONArray("squareList");
				int length = array.length();
				SquareRecord record = null;
				SquareRecordParser parser = new SquareRecordParser();
				data = new ResultList<SquareRecord>();
				// The list exists before the loop, so an error on one entry keeps the records
				// before it: with 5 entries failing at index 3, a list of 3 is returned.
				for (int i = 0; i < length; i++) {
					record = parser.fromJson(array.getJSONObject(i));
					data.add(record);
				}
			}
		} catch (Exception e) {

		}
		return data;
	}

	/**
	 * Saves the position for onActivityResult, then opens SquareInfoActivity with the square id,
	 * jumpType 1 and whether to show input, under request code 1110.
	 */
	@Override
	public void onCommentClick(long squareId, int position, boolean showInput) {
		clickedPosition = position;
		IntentUtil.startActivityForResult(this,
				SquareInfoActivity.class,
				new Intent()
						.putExtra("squareId", squareId)
						.putExtra("jumpType", 1)
						.putExtra("fromComment", showInput),
				1110);
	}

}
