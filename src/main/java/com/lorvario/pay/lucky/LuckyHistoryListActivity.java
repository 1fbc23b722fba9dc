/*
 * Shows the user's lottery records in a pull-to-refresh list that loads more when it reaches the
 * bottom. A pull, or the first load posted after 500 ms, calls loadHistory with loadType 0, which
 * replaces the items; reaching the end calls it with the last record's ltyId and createTime and
 * loadType 1, which appends. loadHistory cancels the previous LoadHistoryTask before storing the
 * new one. pageSize starts at 20, is overwritten by the server's value and decides whether more
 * pages may exist.
 */
package com.lorvario.pay.lucky;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.PayApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.pay.lucky.adapter.LuckyRecordAdapter;
import com.lorvario.pay.lucky.model.LuckyRecord;
import com.lorvario.pay.lucky.model.parser.LuckyRecordParser;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 奖励记录列表
 */
public class LuckyHistoryListActivity extends TJRBaseActionBarSwipeBackActivity {
	
	/**
	 * Package-private so the history listeners in this package can read them.
	 */
	LuckyRecordAdapter adapter;
	PullToRefreshListViewAutoLoadMore refreshView;
	private ListView listView;
	private LuckyRecordParser parser;
	private Handler handler = new Handler();
	private int pageSize = 20;
	private LoadHistoryTask historyTask;
	/**
	 * 记录类型，从 Intent 传入
	 */
	int type;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		// type stays 0 when the Intent carries no extras.
		if ( getIntent().getExtras() != null ) {
			type = getIntent().getExtras().getInt( "type" );
		}

		int color = getResources().getColor( R.color.ca34437 );
		ColorDrawable backgroundDrawable = new ColorDrawable( color );
		actionBar.setBackgroundDrawable( backgroundDrawable );

		setContentView( R.layout.pulic_simple_listview_load_more );

		refreshView = (PullToRefreshListViewAutoLoadMore) findViewById( R.id.pullToRefreshListView );
		listView = refreshView.getRefreshableView();
		listView.setFooterDividersEnabled( false );

		refreshView.setOnRefreshListener( new HistoryRefreshListener( this ) );

		adapter = new LuckyRecordAdapter( this );
		refreshView.setAdapter( adapter );

		parser = new LuckyRecordParser();

		refreshView.setOnItemClickListener( new HistoryItemClickListener( this ) );
		refreshView.setFootLoadTask( new HistoryLoadMoreListener( this ) );

		handler.postDelayed( new HistoryRefreshRunnable( this ), 500 );

	}

	final void loadHistory( long ltyId, String sortNo, int loadType ) {
		AppUtils.cancelTask( historyTask );
		// sortNo is stored as lastGiftNo: refresh passes "0", load more passes the last record's
		// createTime.
		historyTask = (LoadHistoryTask) new LoadHistoryTask(ltyId, sortNo, loadType).executeTask( new Void[0] );
	}
	
	
	class LoadHistoryTask extends BaseAsyncTask {

		private long lastLtyId;
		private String lastGiftNo;
		private int loadType;
		/**
		 * Set on the background thread when fetching fails and read in showRecords on the UI
		 * thread.
		 */
		private Exception exception;
		
		public LoadHistoryTask(long lastLtyId, String lastGiftNo, int loadType) {
			super();
			this.lastLtyId = lastLtyId;
			this.lastGiftNo = lastGiftNo;
			this.loadType = loadType;
		}

		@Override
		protected Object doInBackground( Object[] params ) {
			return fetchRecords( (Void[]) params );
		}

		@Override
		protected void onPostExecute( Object result ) {
			showRecords( (ResultList<LuckyRecord>) result );
		}

		/**
		 * Returns a list only when the response holds a non-empty ltyRecordList; an empty
		 * response, a missing or empty list, or any exception gives null.
		 */
		protected ResultList<LuckyRecord> fetchRecords(Void...voids) {
			try {
				String jsonParams = PayApi.getInstance().findMyLtyRecord(getApp().getCurrentUser().getUserId(),
						lastLtyId, lastGiftNo, loadType,type);

				if ( !TextUtils.isEmpty( jsonParams ) ) {
					JSONObject jsonObject = new JSONObject( jsonParams );
					// A missing pageSize keeps the previous value.
					if ( JsonParamUtil.hasIntString( jsonObject, "pageSize" ) ) {
						pageSize = jsonObject.getInt( "pageSize" );
					}
					if ( JsonParamUtil.hasNonEmptyString( jsonObject, "ltyRecordList" ) ) {
						JSONArray recordJsonArray = jsonObject.getJSONArray( "ltyRecordList" );
						if ( recordJsonArray != null && recordJsonArray.length() > 0 ) {
							ResultList<LuckyRecord> result = new ResultList<LuckyRecord>();
							int length = recordJsonArray.length();
							for ( int i = 0; i < length; i++ ) {
								result.add( parser.parseRecord( recordJsonArray.getJSONObject( i ) ) );
							}
							return result;
						}
					}

				}
			} catch ( Exception e ) {
				// A parse error partway through the array discards the records already parsed.
				exception = e;
			}
			return null;
		}

		protected void showRecords( ResultList<LuckyRecord> result ) {

			super.onPostExecute( result );
			if (exception != null) {
				HttpErrorHandler.handleError( LuckyHistoryListActivity.this, exception );
			} else if (result != null && result.size() > 0) {
				if (loadType == 0) {
					adapter.setItems(result);
				} else {
					adapter.addAll(result);
					adapter.notifyDataSetChanged();
				}

			} else if (loadType == 0) {
				AppUtils.showShortToast("暂无记录", LuckyHistoryListActivity.this);
			}

			if (loadType == 0) {
				refreshView.onRefreshComplete();
				// After an error the load-more state is left unchanged.
				if (exception == null) {

					// With pageSize 20, 35 items leave remainder 15, so the list is marked as
					// ended; 40 items, or 0 items, leave remainder 0, so load more is reset.
					if (adapter.getCount() % pageSize != 0) {
						refreshView.setLoadMoreState(true, true);
					} else {
						refreshView.resetLoadMore();
					}
				}
			} else {
				// The second argument is true when fewer than a full page arrived: with pageSize
				// 20, 12 records give true and 20 give false; a failure passes false first.
				refreshView.setLoadMoreState(
						exception == null,
						result == null || result.size() < pageSize );
			}
		}

	}
}
