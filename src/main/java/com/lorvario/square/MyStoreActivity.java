/*
 * Lists the square posts saved as favourites for a target user, loaded from the server in pages
 * requested with a time key and a cursor. A refresh uses the all-nines time key. Its records are
 * written to the local database, replace the adapter contents and complete the pull-to-refresh,
 * while any other key appends a page and updates the load-more footer. The activity also serves as
 * the adapter's comment-click listener and opens the post detail screen for a result. loadPage
 * cancels the running LoadStoreTask before starting the next, and parseSquares updates the shared
 * pageSize from each reply.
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
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.square.adapter.SquareFeedAdapter;
import com.lorvario.square.entity.SquareRecord;
import com.lorvario.square.entity.parser.SquareRecordParser;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyStoreActivity extends TJRBaseActionBarSwipeBackActivity implements
		SquareFeedAdapter.CommentClickListener {
	PullToRefreshListViewAutoLoadMore refreshList;
	private SquareFeedAdapter adapter;
	private LoadStoreTask loadTask;
	/**
	 * Starts at 10 and is overwritten by any pageSize in a reply. It only decides when load-more
	 * ends, because every request asks for 20 records.
	 */
	private int pageSize = 10;
	private long userId;
	private long targetUid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userId = getApp().getCurrentUser().getUserId();
		if (getIntent() != null) {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null && bundle.containsKey("concern_targetUid")) {
				targetUid = bundle.getLong("concern_targetUid");
			}
		}
		
		// A missing extra leaves targetUid at 0 and closes the screen. Otherwise the first load is
		// posted 500 ms after the view is set.
		if (targetUid == 0) {
			AppUtils.showShortToast("参数错误", this);
			finish();
		}else {
			setContentView(initView());
			new Handler().postDelayed(new MyStoreLoadRunnable(this), 500);
		}
	}

	private View initView() {
		refreshList = (PullToRefreshListViewAutoLoadMore) ViewUtil.inflate(this,
				R.layout.square_lv);
		adapter = new SquareFeedAdapter(this, this,3);
		refreshList.setAdapter(adapter);
		refreshList.setFootLoadTask(new MyStoreLoadMoreListener(this));
		refreshList.setOnRefreshListener(new MyStoreRefreshListener(this));
		refreshList.setOnItemClickListener(new MyStoreItemClickListener(this));
		return refreshList;
	}

	/**
	 * Takes the cursor from the bottom item of the list, or returns 0 when the list is empty.
	 */
	protected long getLastFavorId() {
		return adapter.getCount() > 0 ? adapter.getItemAt(adapter
				.getCount() - 1).favorId : 0;
	}

	/**
	 * On an empty list this returns the all-nines key, which the task treats as a refresh.
	 */
	protected String getLastFavorTime() {
		return adapter.getCount() > 0 ? adapter.getItemAt(adapter
				.getCount() - 1).favorTime : "99999999999999";
	}

	public DatabaseManager getDbHelper() {
		return DatabaseManager.getInstance(this);
	}

	@Override
	public void onCommentClick(long recordId, int sendViewType, boolean postComment) {
		Intent intent = new Intent().putExtra("squareId",
				recordId)
				.putExtra("jumpType", 0)
				.putExtra("fromComment", postComment);
		IntentUtil.startActivityForResult(this, SquareInfoActivity.class, intent, 1110);
	}
	
	void loadPage(String idString, long cursor) {
		// The running task is cancelled before the new one replaces loadTask.
		AppUtils.cancelTask(loadTask);
		loadTask = (LoadStoreTask) new LoadStoreTask(idString, cursor)
				.startTask();
	}

	class LoadStoreTask extends BaseAsyncTask<Void, Void, ResultList<SquareRecord>> {
		private String timeKey;
		private long cursor;
		private Exception error;

		public LoadStoreTask(String timeKey, long cursor) {
			this.timeKey = timeKey;
			this.cursor = cursor;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ResultList<SquareRecord> doInBackground(Void... params) {
			return fetchSquares(params);
		}

		protected ResultList<SquareRecord> fetchSquares(Void... ss) {
			ResultList<SquareRecord> records = null;
			try {
				String result = LorvarioApi.getInstance().getFavorSquare(timeKey,
						20, targetUid,cursor);
				// Only a request made with the all-nines key saves its records to the database.
				records = parseSquares(result, 2, "99999999999999".equals(timeKey));
			} catch (Exception e) {
				error = e;
			}
			return records;
		}

		@Override
		protected void onPostExecute(ResultList<SquareRecord> result) {
			this.showResult(result);
		}

		protected void showResult(ResultList<SquareRecord> result) {
			super.onPostExecute(result);
			if (error != null) {
				HttpErrorHandler.handleException(MyStoreActivity.this, error);
			}else if ("99999999999999".equals(timeKey)) {
				adapter.setItems(result);
			} else {
				adapter.addAll(result);
				adapter.notifyDataSetChanged();
			}
			if ("99999999999999".equals(timeKey)) {
				refreshList.onRefreshComplete(error == null);
				if (error == null) {
					// 如果返回的数目小于pageSize，则不显示尾部。
					if (adapter.getCount() < pageSize) {
						refreshList.setLoadMoreState(true, true);
					} else {
						refreshList.resetLoadMore();
					}
				}
			} else {
				// The first flag is success. The second is true for a null reply or one shorter
				// than pageSize, for example 4 records against 10.
				refreshList.setLoadMoreState(error == null,result == null || result.size() < pageSize);

			}
		}
	}
	
	/**
	 * Returns null for null or empty input or a missing squareList. Otherwise every entry is
	 * parsed and, when saveDB is set, merged into the local table for userId.
	 */
	public ResultList<SquareRecord> parseSquares(String result, int type,
			boolean saveDB) {
		boolean saveDBChangedTransaction = false;
		ResultList<SquareRecord> records = null;
		if (result != null && !"".equals(result)) {
			try {
				JSONObject json = new JSONObject(result);
				if (JsonParamUtil.hasIntString(json, "pageSize")) {
					pageSize = json.getInt("pageSize");
				}
				if (JsonParamUtil.hasNonEmptyString(json, "squareList")) {
					JSONArray rArr = json.getJSONArray("squareList");
					int size = rArr.length();
					// Only batches of more than 10 rows get a transaction: 25 entries are written
					// inside one, while 8 entries are written one by one.
					if (saveDB && size > 10) {
						saveDBChangedTransaction = true;
					}
					if (saveDBChangedTransaction) {
						getDbHelper().getDatabase(true).beginTransaction();
					}
					SquareRecord record;
					SquareRecordParser parser = new SquareRecordParser();
					records = new ResultList<SquareRecord>();
					for (int i = 0; i < size; i++) {
						JSONObject jo = rArr.getJSONObject(i);
						record = parser.fromJson(jo);
						// A row already stored keeps its local isStock value. In both branches the
						// record is marked as a favourite before it is written.
						if (saveDB) {
							SquareRecord lRecord = getDbHelper()
									.querySquareRecord(userId, record.squareId);
							if (lRecord != null) {
								record.isStock = lRecord.isStock;
								record.isFavor = 1;
								getDbHelper().updateSquareRecord(userId, record);
							} else {
								record.isFavor = 1;
								getDbHelper().replaceSquareRecord(userId,record);
							}
						}
						records.add(record);
					}
					// Marked successful only after the whole loop. If an entry throws,
					// endTransaction in finally ends the transaction unmarked, and SQLite rolls
					// back the rows written in it.
					if (saveDB && saveDBChangedTransaction) {
						getDbHelper().getDatabase(true)
								.setTransactionSuccessful();
					}
				}
			} catch (Exception e) {
				// 出错时返回已解析出的记录
			} finally {
				if (saveDB && saveDBChangedTransaction) {
					getDbHelper().getDatabase(true).endTransaction();
				}
			}
		}
		return records;
	}
}
