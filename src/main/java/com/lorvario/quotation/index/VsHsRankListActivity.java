/*
 * Shows one index rank list, chosen by an IndexHotType from the launch extras, in a paged
 * VsHsTableView. Each load runs a RankListLoadTask, which fetches the rows startNum..endNum over
 * HTTP in the background and parses them on the UI thread into dataList; updateRunnable then hands
 * dataList to the table. Scrolling to either edge moves this window by pageStep and reloads, and a
 * header tap re-sorts from the first window. While the activity is resumed, a single-thread
 * scheduler reposts loadData at the StockPrefs speed; onPause cancels both the schedule and the
 * running task.
 */
package com.lorvario.quotation.index;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.guide.LayoutWatcher;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TjrStockHttp;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.quotation.entity.StockItem;
import com.lorvario.quotation.entity.parser.StockSnapshotParser;
import com.lorvario.quotation.stock.StockActivity;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.ui.VsHsTableView;
import com.lorvario.ui.adapter.PlateAdapter;
import com.lorvario.ui.listener.BottomReachListener;
import com.lorvario.ui.listener.FirstLineClickListener;
import com.lorvario.ui.listener.OnReachListener;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.config.StockPrefs;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行情中心指数主页，涨幅排行榜，跌幅排行榜，涨速排行榜，跌速排行榜Activity
 */
public class VsHsRankListActivity extends TJRBaseActionBarSwipeBackActivity implements
		LayoutWatcher.Callback, OnReachListener,FirstLineClickListener,BottomReachListener {

	/** 表格支持加载多页数据 */
	ResultList<StockItem> dataList;
	/** 表格控件 */
	VsHsTableView rankTable;
	/** 表格数据适配器 */
	private PlateAdapter rankAdapter;
	/** 数据加载异步任务 */
	private RankListLoadTask rankLoadTask;
	/** 数据解析器 */
	private StockSnapshotParser parser;

	/** 刷新定时线程池 */
	private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
	/** 刷新Future */
	private ScheduledFuture<?> refreshFuture;
	/** 是否正在加载 */
	volatile boolean loading;
	/** true 为从首页刷新，false 为翻页 */
	private volatile boolean isRefresh = true;
	/**
	 * Set when a response holds fewer rows than the window is wide; onReachBottom then stops
	 * paging forward until a header tap clears it.
	 */
	private volatile boolean noMoreData;
	/** 每页表格默认的结束边界 */
	private final int defaultEndNum = 30;
	/** 开始位置，请求数据时开始位置 */
	int startNum = 1;
	/** 结束位置 */
	int endNum = defaultEndNum;
	/** 一页的量 */
	private int pageStep = 15;
	/** 当前获取到实际数量 */
	private int fetchedCount;
	/** 记住上翻页的偏移 */
	private int scrollY, pendingScroll = -1;
	/** 传递过来的参数 */
	private Bundle extras;
	/** 排序字段 */
	String field;
	/** 排序类型 */
	String sort;
	/** 涨幅还是涨速排行 */
	String changeRateType;
	/** 涨幅排行、涨速排行、跌幅排行、 跌速排行列表类型 */
	private IndexHotType hotType;
	private LayoutWatcher guide;

	/**
	 * Static and shared by every instance, so the removeCallbacksAndMessages(null) call in
	 * onDestroy clears every pending post on it.
	 */
	static Handler mainHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// default value is desc
		if (sort == null || "".equals(sort)) {
			// sort is still null at this point, so it always starts as desc, and only the extras
			// can change it.
			sort = "desc";
		}
		extras = getIntent().getExtras();
		if (extras != null) {
			// Each key overrides its default only when present; these are the same keys that
			// onTableItemClick writes.
			if (extras.containsKey("field")) {
				field = extras.getString("field");
			}
			if (extras.containsKey("sort")) {
				sort = extras.getString("sort");
			}
			if (extras.containsKey("changeRateType")) {
				changeRateType = extras.getString("changeRateType");
			}
			if (extras.containsKey("startNum")) {
				startNum = extras.getInt("startNum");
			}
			if (extras.containsKey("endNum")) {
				endNum = extras.getInt("endNum");
			}

		}
		if ((field != null) && (changeRateType != null)) {
			hotType = IndexHotType.fromTypeAndField(changeRateType, field);
		}

		// Missing extras or an unknown type/field pair fall back to HZA_RANK. field and
		// changeRateType are then rewritten from hotType, so requests always match the title.
		if (hotType == null) {
			hotType = IndexHotType.HZA_RANK;
		}

		field = hotType.field();
		changeRateType = hotType.changeType();
		actionBar.setTitle(hotType.desc());
		dataList = new ResultList<StockItem>();
		parser = new StockSnapshotParser();
		setContentView(R.layout.stock_index_vshsranklist);
		rankTable = (VsHsTableView) findViewById(R.id.tvRankList);

		rankTable.setOnReachListener(this);
		rankTable.setTableFirstLineClickListener(this);
		/* 初始化表格 */
		rankAdapter = new PlateAdapter(this);
		/* 设置表格数据适配器 */
		rankTable.setTableAdapterAndListener(rankAdapter, this);
		// The boolean is true for descending, so the header shows the current sort before the
		// first load.
		rankTable.sortByField(IndexHotField.fromTypeAndField(field), "desc".equals(sort));

	}

	@Override
	public void onResume() {
		super.onResume();
		// Loads at once, then schedules reloads; the first scheduled reload comes one full period
		// later.
		loadData();
		scheduleRefresh();
	}

	@Override
	public void onPause() {
		stopLoading();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		mainHandler.removeCallbacksAndMessages(null);
		stopLoading();
		// After shutdown, any later scheduleRefresh returns early.
		executor.shutdown();
		super.onDestroy();
	}

	private void stopLoading() {
		cancelRefresh();
		AppUtils.cancelTask(rankLoadTask);
	}

	/**
	 * 数据刷新(Handler，runnable机制)
	 */
	final Runnable updateRunnable = new Runnable() {
		@Override
		public void run() {
			rankTable.setTableData(dataList);
		}
	};

	/**
	 * 开始刷新
	 */
	public void scheduleRefresh() {
		// Skipped after destroy, or when MainApplication.isRunning is false; parseRankList updates
		// that flag from the response's isRun.
		if ((executor.isShutdown()) || (!MainApplication.isRunning))
			return;
		// The old future is cancelled first, so only one repeating refresh exists. The period is
		// StockPrefs.getSelectSpeed seconds, used as both delay and interval; e.g. 5 reloads at 5,
		// 10 and 15 s.
		if (refreshFuture != null && !refreshFuture.isCancelled())
			refreshFuture.cancel(true);
		refreshFuture = executor.scheduleAtFixedRate(refreshRunnable,
				StockPrefs.getSelectSpeed(this), StockPrefs.getSelectSpeed(this),
				TimeUnit.SECONDS);

	}

	/**
	 * 取消刷新
	 */
	public void cancelRefresh() {
		if (refreshFuture != null)
			refreshFuture.cancel(true);
	}

	/**
	 * 刷新数据
	 */
	private Runnable refreshRunnable = new Runnable() {

		@Override
		public void run() {
			// Runs on the executor thread; hands loadData to the UI thread, where it cancels any
			// task still running before starting a new one.
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					loadData();
				}
			});
		}

	};

	/**
	 * 加载数据
	 */
	public void loadData() {
		// The previous task goes to AppUtils.cancelTask before a new one replaces it in
		// rankLoadTask.
		AppUtils.cancelTask(rankLoadTask);
		rankLoadTask = (RankListLoadTask) new RankListLoadTask().executeTask(new Void[0]);
	}

	/**
	 * parse the rank list returned by the http servers into the table data
	 * 
	 * @param jsonstr
	 *            response text
	 * @return true if the list was received
	 * @throws JSONException
	 */
	private boolean parseRankList(String jsonstr) throws JSONException {
		// Reset first, so a failed or malformed response leaves showResult with a count of 0.
		fetchedCount = 0;
		// The first window is never moved back, so it cannot become negative.
		final boolean shifted = startNum > pageStep;
		if (shifted) {
			// The window moves back one page before parsing, e.g. 16..45 becomes 1..30, so after a
			// failure the next request asks for the previous window.
			startNum -= pageStep;
			endNum -= pageStep;
		}
		// A null response is a failure; the bounds stay shifted back one page if they were moved.
		if (dataList != null && jsonstr != null) {
			dataList.clear();
			final JSONObject res = new JSONObject(jsonstr);
			// The response's isRun flag updates the global running state that scheduleRefresh
			// checks.
			if (res.has("isRun")) {
				MainApplication.setRunning(res.getBoolean("isRun"));
			}
			// A missing or empty maxList counts as failure, and dataList has already been cleared
			// by this point.
			if (!JsonParamUtil.hasNonEmptyString(res, "maxList")) {
				return false;
			}
			// received successfully, restore the requested bounds
			if (shifted) {
				// Only a usable response restores the requested window, e.g. 1..30 back to 16..45.
				startNum += pageStep;
				endNum += pageStep;
			}
			JSONArray items = res.getJSONArray("maxList");
			fetchedCount = items.length();
			for (int i = 0; i < fetchedCount; i++) {
				dataList.add(parser.parse(items.getJSONObject(i)));
			}
			// A short page ends forward paging, e.g. 20 rows for window 16..45 (30 slots) sets
			// noMoreData.
			noMoreData = fetchedCount < (endNum - startNum + 1);
			return true;
		}

		return false;
	}

	/**
	 * query rank list<br />
	 * in background task, result shows in foreground thread
	 * 
	 */
	private class RankListLoadTask extends BaseAsyncTask<Void, Void, Boolean> {

		/** response text fetched in background, parsed on the UI thread */
		private String response;

		@Override
		protected void onPreExecute() {
			rankTable.showProgressBar();
			// Raised here and lowered in showResult, so it covers the whole request.
			loading = true;
		};

		@Override
		protected Boolean doInBackground(Void... params) {

			boolean isSuccess = false;
			try {
				// Only the network call runs in the background. The text is kept in response and
				// parsed in onPostExecute, so parseRankList changes the bounds and dataList on the
				// UI thread.
				response = (TjrStockHttp.getInstance()
						.getRankList(changeRateType, field, sort, startNum, endNum));// get
																			// data
																			// by
																			// http

				isSuccess = true;
			} catch (Exception e) {
				// no need to show user exception message
				isSuccess = false;
			}
			return isSuccess;
		}

		@Override
		protected void onPostExecute(Boolean isSuccess) {
			if (isSuccess) {
				try {
					isSuccess = parseRankList(response);
					// Posted even when parseRankList returns false, so the table then shows the
					// cleared list; an exception during parsing skips the post.
					mainHandler.post(updateRunnable);
				} catch (Exception e) {
					isSuccess = false;
				}
			}
			// if failed,don't show toast messages
			showResult(isSuccess);
		}

		protected void showResult(Boolean isSuccess) {
			// scroll to the location before refresh
			if (!isRefresh) {
				// After paging, the saved offset is re-synced using fetchedCount minus one page,
				// e.g. 30 rows give 15.
				rankTable.syncScrollOffset(scrollY, fetchedCount - pageStep);
			}
			rankTable.setScrollFinish(true);
			rankTable.hideProgressBar();
			loading = false;
		}

	}

	@Override
	public void onTableItemClick(boolean isHead, int col, StockItem item) {
		if(null==item){
			return;
		}
		// add value
		if (extras == null) {
			extras = new Bundle();
		}
		// The current window, sort and scroll offset go into the reused launch extras, so the next
		// screen receives them along with the row data.
		extras.putInt("scrollY", scrollY);
		extras.putString("field", field);
		extras.putString("sort", sort);
		extras.putInt("startNum", startNum);
		extras.putInt("endNum", endNum);
		extras.putString("changeRateType", changeRateType);

		// Sector rows open PlateDetailsActivity, using the row name and code as plate name and id.
		// Every other type opens StockActivity with the codes of all loaded rows, and col is
		// passed as locationFullcode.
		if (hotType != IndexHotType.BK_RANK) {

			AppUtils.getAppInfo(this, item.fullCode);
			extras.putString("stockName", item.name);
			extras.putString("fullcode", item.fullCode);
			extras.putInt("backInt", 4);

			// 传递表格数据源切换时所需的参数
			extras.putStringArray("listFullcode",
					AppUtils.joinStockCodes(dataList, true));
			extras.putInt("locationFullcode", col);
			IntentUtil
					.startActivity((Context) VsHsRankListActivity.this, StockActivity.class, extras);
		} else {
			extras.putString("plateName", item.name);
			extras.putString("plateId", item.fullCode);
			extras.putString("plateField", "rate");
			extras.putString("plateSort", "desc");
			extras.putInt("plateType", 1);
			extras.putInt("plateBack", 0);
			IntentUtil.startActivity((Context) VsHsRankListActivity.this, PlateDetailsActivity.class, extras);
		}

	}

	@Override
	public void onFirstLineClick(String field, String sort) {
		// A header tap restarts at window 1..30 with the chosen field and sort, and clears
		// noMoreData so forward paging works again.
		this.sort = sort;
		startNum = 1;
		endNum = defaultEndNum;
		isRefresh = true;
		noMoreData = false;
		this.field = field;
		loadData();
		rankTable.scrollBy(0, 0);
	}

	@Override
	public void onLayoutReady() {
		// Acts only once pendingScroll is non-negative and the table content is at least that
		// tall; it then scrolls, resets pendingScroll to -1 and unregisters the watcher.
		if (pendingScroll > -1 && rankTable.getChildHeight() >= pendingScroll) {
			rankTable.scrollBy(0, pendingScroll);
			pendingScroll = -1;
			guide.unregister();
		}
	}

	@Override
	public void onReachTop() {
		// At the first window there is nothing above, so only the scroll is marked finished and no
		// request is made.
		if (startNum == 1) {
			isRefresh = true;
			rankTable.setScrollFinish(true);

		} else {
			// A full page back is possible only when startNum exceeds pageStep, e.g. 31 becomes
			// 16. Otherwise, e.g. startNum 10, the window resets to 1..30 and counts as a refresh.
			if (startNum > pageStep) {
				isRefresh = false;
				startNum -= pageStep;
				endNum -= pageStep;
			} else {
				isRefresh = true;
				startNum = 1;
				endNum = defaultEndNum;
			}
			loadData();
		}
	}

	@Override
	public void onReachBottom() {
		// Forward paging is not a refresh, so showResult re-syncs the scroll. When noMoreData is
		// set, no request is made and the window stays put.
		isRefresh = false;
		if (noMoreData) {
			rankTable.setScrollFinish(true);
		} else {
			// Both ends move by 15, e.g. 1..30 to 16..45, keeping the window 30 rows wide.
			startNum += pageStep;
			endNum += pageStep;
			loadData();
		}
	}

	@Override
	public void onScrolled(int scrollY) {
		// This latest offset is what showResult and onTableItemClick read.
		this.scrollY = scrollY;
		
	}

	

}
