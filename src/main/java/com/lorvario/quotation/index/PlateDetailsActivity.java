/*
 * Shows the stocks of one plate, identified by the plateId extra, as a sortable rank table. Every
 * load asks for rows 1 to endNum with the current field and sort and replaces the whole table, so
 * a header click resets endNum and a bottom reach raises it by a page before reloading. Only one
 * LoadTask runs at a time. Tapping a row opens StockActivity with the codes of every loaded row,
 * so the stock page can page through them.
 */
package com.lorvario.quotation.index;

import android.os.Bundle;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TjrStockHttp;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.quotation.entity.StockItem;
import com.lorvario.quotation.entity.parser.StockSnapshotParser;
import com.lorvario.quotation.stock.StockActivity;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.ui.VsHsTableView;
import com.lorvario.ui.adapter.PlateAdapter;
import com.lorvario.ui.listener.BottomReachListener;
import com.lorvario.ui.listener.FirstLineClickListener;
import com.lorvario.ui.listener.OnReachListener;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 板块详情：板块成分股排行表格，按列排序，滑到底部加载更多。
 */
public class PlateDetailsActivity extends TJRBaseActionBarSwipeBackActivity implements OnReachListener,
		FirstLineClickListener, BottomReachListener {
	/** 每次多加载的行数 */
	private static final int PAGE_SIZE = 30;
	/**
	 * The launching intent's extras, kept so a row tap can pass them on to StockActivity with the
	 * stock keys added.
	 */
	private Bundle extras;
	private String plateId;
	/**
	 * Default ordering is by rate, descending; the plateField and plateSort extras override it,
	 * and header clicks replace both.
	 */
	private String field = "rate";
	private String sort = "desc";
	/**
	 * Number of rows requested, counted from the first row; it grows by PAGE_SIZE per bottom
	 * reach, so after two reaches the request is for rows 1 to 90.
	 */
	private int endNum = PAGE_SIZE;
	/**
	 * Set when the last response held fewer rows than endNum, which stops further bottom-reach
	 * loads.
	 */
	private boolean noMoreData;
	/**
	 * Latest table scroll offset, forwarded to StockActivity as scrollY.
	 */
	private int scrollY;
	private final ResultList<StockItem> dataList = new ResultList<StockItem>();
	private final StockSnapshotParser parser = new StockSnapshotParser();
	private VsHsTableView rankTable;
	private LoadTask loadTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		extras = getIntent().getExtras();
		// Without a plateId there is nothing to request; the return keeps the rest of onCreate
		// from running on a finishing activity.
		if (extras == null || extras.getString("plateId") == null) {
			finish();
			return;
		}
		plateId = extras.getString("plateId");
		if (extras.getString("plateField") != null) {
			field = extras.getString("plateField");
		}
		if (extras.getString("plateSort") != null) {
			sort = extras.getString("plateSort");
		}
		actionBar.setTitle(extras.getString("plateName"));
		setContentView(R.layout.stock_index_vshsranklist);
		rankTable = (VsHsTableView) findViewById(R.id.tvRankList);
		rankTable.setOnReachListener(this);
		rankTable.setTableFirstLineClickListener(this);
		rankTable.setFirstLineCanClick(true);
		rankTable.setTableAdapterAndListener(new PlateAdapter(this), this);
		// When fromTypeAndField knows no header for the field, the table is left without a sort
		// mark, but the request below still uses field and sort.
		IndexHotField sortField = IndexHotField.fromTypeAndField(field);
		if (sortField != null) {
			// Any sort value other than "desc" marks the header as ascending.
			rankTable.sortByField(sortField, "desc".equals(sort));
		}
		loadData();
	}

	@Override
	protected void onDestroy() {
		AppUtils.cancelTask(loadTask);
		super.onDestroy();
	}

	private void loadData() {
		// Cancelling first keeps only one load in flight, so results from an older field, sort or
		// endNum do not replace newer ones.
		AppUtils.cancelTask(loadTask);
		loadTask = (LoadTask) new LoadTask().executeTask();
	}

	@Override
	public void onFirstLineClick(String field, String order) {
		this.field = field;
		sort = order;
		// A new ordering starts again from the first page and allows bottom reaches to load again.
		endNum = PAGE_SIZE;
		noMoreData = false;
		loadData();
	}

	@Override
	public void onReachTop() {
		// There is nothing newer to pull in at the top, so the scroll gesture is simply ended.
		rankTable.setScrollFinish(true);
	}

	@Override
	public void onReachBottom() {
		if (noMoreData) {
			rankTable.setScrollFinish(true);
		} else {
			// The next load asks for one more page; with endNum 30 it becomes 60 and rows 1 to 60
			// are fetched again.
			endNum += PAGE_SIZE;
			loadData();
		}
	}

	@Override
	public void onScrolled(int scrollY) {
		this.scrollY = scrollY;
	}

	@Override
	public void onTableItemClick(boolean isHead, int position, StockItem item) {
		if (item == null) {
			return;
		}
		// The same extras bundle is changed on every tap, so keys from an earlier tap are
		// overwritten.
		extras.putInt("scrollY", scrollY);
		extras.putString("stockName", item.name);
		extras.putString("fullcode", item.fullCode);
		// position indexes into this array of codes, which is built in table order from the rows
		// loaded so far.
		extras.putStringArray("listFullcode", AppUtils.joinStockCodes(dataList, true));
		extras.putInt("locationFullcode", position);
		IntentUtil.startActivity(this, StockActivity.class, extras);
	}

	private class LoadTask extends BaseAsyncTask<Void, Void, ResultList<StockItem>> {
		private Exception error;

		@Override
		protected void onPreExecute() {
			rankTable.showProgressBar();
		}

		@Override
		protected ResultList<StockItem> doInBackground(Void... params) {
			try {
				// Always starts at row 1, so each response holds the full list up to endNum rather
				// than just the new page.
				JSONObject res = new JSONObject(TjrStockHttp.getInstance().getRankList(plateId, field, sort, 1, endNum));
				if (res.has("isRun")) {
					MainApplication.setRunning(res.getBoolean("isRun"));
				}
				ResultList<StockItem> list = new ResultList<StockItem>();
				// A response without a non-empty maxList yields an empty list rather than an
				// error.
				if (JsonParamUtil.hasNonEmptyString(res, "maxList")) {
					JSONArray items = res.getJSONArray("maxList");
					for (int i = 0; i < items.length(); i++) {
						list.add(parser.parse(items.getJSONObject(i)));
					}
				}
				return list;
			} catch (Exception e) {
				error = e;
				// null tells onPostExecute the request or parsing failed, with the cause kept in
				// error.
				return null;
			}
		}

		@Override
		protected void onPostExecute(ResultList<StockItem> list) {
			rankTable.hideProgressBar();
			// The scroll state is released on both success and failure, so the table does not wait
			// on a finished load.
			rankTable.setScrollFinish(true);
			if (list == null) {
				HttpErrorHandler.handle(PlateDetailsActivity.this, error);
				return;
			}
			// Example: endNum 60 and 45 rows returned means no more data; exactly 60 returned
			// allows one more request, which settles it.
			noMoreData = list.size() < endNum;
			// Replacing rather than appending is right because the response already covers every
			// row from 1 to endNum.
			dataList.clear();
			dataList.addAll(list);
			rankTable.setTableData(dataList);
		}
	}
}
