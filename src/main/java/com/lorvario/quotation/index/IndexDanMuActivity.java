/*
 * Plays back a stock or index minute chart together with its bullet comments, and lists the
 * comments below the chart. Intent extras pick the code and the chart kind. A delayed runnable
 * starts the first load. StockLoadTask fetches and parses the chart off the main thread. When it
 * finishes, it calls loadDanMu("0",...). DanMuListTask then fills the adapter and rebuilds
 * danmuPlayList, which groups comments by chart minute. The play button and onResume start a
 * fixed-rate ticker on a one-thread scheduler. Pausing or destroying the activity clears the
 * shared handler, stops the ticker and cancels the chart task.
 */
package com.lorvario.quotation.index;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.danmaku.DanmakuManager;
import com.lorvario.danmaku.entity.DanMuEntry;
import com.lorvario.danmaku.entity.DanMuMessage;
import com.lorvario.danmaku.model.DanMuMessageParser;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TjrCptApi;
import com.lorvario.http.tjrcpt.TjrStockHttp;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.quotation.index.adapter.IndexDanMuAdapter;
import com.lorvario.quotation.stock.StockMinuteHighlightChart;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 弹幕播放页面
 */
public class IndexDanMuActivity extends TJRBaseActionBarSwipeBackActivity {
	private PullToRefreshListViewAutoLoadMore pullToRefreshList;
	private ListView listView;
	/**
	 * Starts at 20 and is replaced by any "pageSize" the server returns; a page shorter than this
	 * marks the list as fully loaded.
	 */
	private int pageSize = 20;
	private View contentView;
	IndexDanMuAdapter adapter;

	private Bundle args;
	protected String fullCode;
	protected String stockName;
	protected String maCode;
	/**
	 * Exactly one of stockPanel (true) or stockDanmuView (false) is created in onCreate, so code
	 * that touches a chart checks this flag or null first.
	 */
	boolean isStockMode;
	
	IndexTrendChartView stockDanmuView;
	StockMinuteHighlightChart stockPanel;
	
	ImageView playButton;
	SeekBar seekBar;
	
	@SuppressLint("UseSparseArrays")
	volatile HashMap<Integer, ArrayList<DanMuEntry>> danmuPlayList = new HashMap<Integer, ArrayList<DanMuEntry>>();
	/**
	 * Ensures IndexDanMuClickRunnable is posted only after the first successful refresh in this
	 * activity instance.
	 */
	private boolean autoLoadDone;
	
	private master.flame.danmaku.controller.IDanmakuView danmakuView;
	DanmakuManager danmuPlayer;
	
	private FrameLayout chartContainer;
	/** True while the user drags the seek bar, so the ticker leaves its position alone. */
	boolean isDragging;
	/** True once the chart request has completed. */
	boolean stockDataLoaded;
	/** True when a pause cancelled the first load before the chart request completed. */
	boolean initialLoadCancelled;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		args = this.getIntent().getExtras();
		if (args != null) {
			if (args.containsKey("fullcode")) {
				fullCode = args.getString("fullcode");
			}
			if (args.containsKey("stockName")) {
				stockName = args.getString("stockName");
			}
			if (args.containsKey("macode")) {
				maCode = args.getString("macode");
			}
			if (args.containsKey("type")) {
				// The "type" extra is read as a boolean and defaults to false, which selects index
				// mode.
				isStockMode = args.getBoolean("type",false);
			}
		}
		actionBar.setTitle("弹幕回放");
		PlayButtonListener listener = new PlayButtonListener();
		contentView = ViewUtil.inflate(this,R.layout.stock_f10_pulltorefresh_lv);
		pullToRefreshList = (PullToRefreshListViewAutoLoadMore)contentView.findViewById(R.id.pullToRefreshListView);
		pullToRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
		pullToRefreshList.setFootTextColor(Color.BLACK);
		pullToRefreshList
				.setListFootDivederDrawableRes(R.color.cd9d9d9);
		pullToRefreshList.setFootDividerEnable(false);
		listView = pullToRefreshList.getRefreshableView();
		listView.setHeaderDividersEnabled(false);
		// 有动态的时候加载更多的FooterView
		pullToRefreshList.setFootLoadTask(new IndexDanMuLoadMoreListener(this));

		View headerView = ViewUtil.inflate(this,R.layout.index_danmu_head);
		danmakuView = (master.flame.danmaku.controller.IDanmakuView) headerView
				.findViewById(R.id.sv_danmaku);
		danmuPlayer = new DanmakuManager(this, getApp().getCurrentUser().getUserId(), fullCode, danmakuView);
		danmuPlayer.setSpeed(0.9f);
		danmuPlayer.timeOffset = 50L;

		playButton = (ImageView)headerView.findViewById(R.id.btnplay);
		playButton.setOnClickListener(listener);

		chartContainer = (FrameLayout) headerView.findViewById(R.id.flFrame);

		seekBar = (SeekBar) headerView.findViewById(R.id.sBar);
		// 246 is the largest position the time conversion in DanMuListTask can produce; in stock
		// mode it is replaced by the number of chart points once they load.
		seekBar.setMax(246);
		seekBar.setOnSeekBarChangeListener(new IndexDanMuSeekBarListener(this));
		if (isStockMode) {
			stockPanel = new StockMinuteHighlightChart(this);
			stockPanel.setHasTBSide(true);
			chartContainer.addView(stockPanel);
		} else {
			stockDanmuView = new IndexTrendChartView(this);
			stockDanmuView.setHasTBSide(true);
			chartContainer.addView(stockDanmuView);
		}
		
		listView.addHeaderView(headerView);

		// 加载数据
		adapter = new IndexDanMuAdapter(this);
		pullToRefreshList.setAdapter(adapter);
		this.setContentView(contentView);

		// The first load is deferred by 500 ms; onResume reposts the same runnable if a pause
		// interrupted this load.
		sHandler.postDelayed(new IndexDanMuRefreshRunnable(this), 500L);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set by onPause only while stockDataLoaded is still false, so the first load is retried
		// at most once per interrupted pause.
		if (initialLoadCancelled) {
			initialLoadCancelled = false;
			sHandler.postDelayed(new IndexDanMuRefreshRunnable(this), 500L);
		}
		// The button's tag holds the playing state as a Boolean, so playback that was running
		// before a pause starts again here.
		if (playButton.getTag() != null && (Boolean)playButton.getTag())
			startPlayback();
	}

	@Override
	public void onPause() {
		// stockDataLoaded becomes true even when the chart request fails, so a failed load is not
		// retried on resume.
		if (!stockDataLoaded) {
			initialLoadCancelled = true;
		}
		releaseResources();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		releaseResources();
		if (danmuPlayer != null) {
			danmuPlayer.release();
		}
		// After shutdown, startPlayback sees isShutdown() and schedules nothing more.
		scheduler.shutdown();
		if (stockDanmuView != null) {
			stockDanmuView.highlightIndex = 0;
			stockDanmuView.clearData();
		}
		if (stockPanel != null) {
			stockPanel.selectedPosition = 0;
			stockPanel.clearData();
		}
		super.onDestroy();
	}

	private void releaseResources() {
		// sHandler is static, so this removes every pending callback on it, including the delayed
		// refresh and click runnables.
		sHandler.removeCallbacksAndMessages(null);
		stopPlayback();
		AppUtils.cancelTask(stockLoadTask);
	}

	static Handler sHandler = new Handler();
	private ScheduledFuture<?> danmuFuture;
	/**
	 * Running only one thread means ticks never overlap. They run off the main thread.
	 */
	private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
	private Runnable playbackTicker = new IndexDanMuTimerTask(this);

	private StockLoadTask stockLoadTask;
	private DanMuListTask danmuListTask;
	
	/**
	 * Its result is either "1" on success or null on failure. The chart itself is filled inside
	 * the background step, so the string is only a success flag.
	 */
	class StockLoadTask extends BaseAsyncTask {
		final IndexDanMuActivity activity = IndexDanMuActivity.this;
		Exception error;

		private StockLoadTask() {}

		@Override
		protected Object doInBackground(Object[] params) {
			return requestStockData((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onStockDataLoaded((String) result);
		}

		@Override
		protected void onPreExecute() {
			if (isStockMode) {
				stockPanel.loading = true;
			} else {
				stockDanmuView.trendLoading = true;
				stockDanmuView.sharesLoading = true;
			}
		}

		/**
		 * Chart JSON is parsed into the view here, on the worker thread. Only the redraw request
		 * and the seek bar update happen later.
		 */
		protected String requestStockData(Void... params) {
			String result = null;
			try {
				if (isStockMode) {
					result = TjrStockHttp.getInstance().getStockMinTime(fullCode);
					if (stockPanel != null) {
						stockPanel.applyJson(fullCode, result);
					}
				} else {
					result = TjrStockHttp.getInstance().getIndexMinTime(fullCode, maCode);
					if (stockDanmuView != null) {
						stockDanmuView.setDataNoSync(result, fullCode, maCode);
						stockDanmuView.postRedraw();
					}
				}
				result = "1";
			} catch (Exception e) {
				error = e;
				result = null;
			}
			return result;
		}

		/**
		 * On success, the stock chart resizes the seek bar, and the index chart also loads trend
		 * and share data, whose callbacks update the maximum. In every case, the comment list is
		 * then requested.
		 */
		protected void onStockDataLoaded(String data) {
			stockDataLoaded = true;
			if (data == null) {
				HttpErrorHandler.handle(IndexDanMuActivity.this, error);
			} else if (isStockMode) {
				if (stockPanel != null) {
					seekBar.setMax(stockPanel.points.size());
				}
			} else {
				if (stockDanmuView != null) {
					stockDanmuView.loadTrend(fullCode,new IndexDanMuMaxUpdateCallback(this));
					stockDanmuView.loadShares(fullCode, new IndexDanMuMaxUpdateListener(this));
				}
			}
			// This runs whether or not the chart loaded, so comments still appear after a chart
			// error.
			loadDanMu("0","0","0","0");
		}
	}

	/**
	 * Loads one page of comments, plus the playback map when the response includes "playList". Its
	 * fields are written in the background and read in onDanMuLoaded.
	 */
	class DanMuListTask extends BaseAsyncTask {
		final IndexDanMuActivity activity = IndexDanMuActivity.this;
		Exception error;
		private String requestType; // 0:刷新 其他：加载更多
		private String errorMsg;
		private ResultList<DanMuMessage> danmuList;
		private String startDate;
		private String endDate;
		private String sortType;

		private DanMuListTask() {}

		@Override
		protected Object doInBackground(Object[] params) {
			return requestDanMu((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onDanMuLoaded((Boolean) result);
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		/**
		 * Parameters are read in this order: request type ("0" refresh, else load more), start,
		 * end and sort, and they are passed to getDanMuList in that order.
		 */
		protected Boolean requestDanMu(String... params) {
			boolean success = false;
			try {
				requestType = params[0];
				startDate = params[1];
				endDate = params[2];
				sortType = params[3];
				String result = TjrCptApi.getInstance().getDanMuList(String.valueOf(getApp().getCurrentUser().getUserId()),fullCode, requestType,startDate, endDate, sortType);
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject = new JSONObject(result);
					// "success" must be present. If it is false, only "msg" is kept for a toast,
					// and the lists stay null.
					if (jsonObject != null && JsonParamUtil.hasNonEmptyString(jsonObject, "success")) {
						success = jsonObject.getBoolean("success");
						if (JsonParamUtil.hasNonEmptyString(jsonObject,"pageSize")) {
							pageSize = jsonObject.getInt("pageSize");
						}
						if (success) {
							if (JsonParamUtil.hasNonEmptyString(jsonObject, "list")) {
								danmuList = new ResultList<DanMuMessage>();
								JSONArray list = jsonObject.getJSONArray("list");
								int lSize = list.length();
								if (lSize > 0) {
									DanMuMessageParser parser = new DanMuMessageParser();
									for (int idx = 0; idx < lSize; idx++) {
										JSONObject json = list.getJSONObject(idx);
										DanMuMessage danMuMessage = parser.parse(json);
										danmuList.add(danMuMessage);
									}
								}
							}
							
							// 弹幕播放列表
							if (JsonParamUtil.hasNonEmptyString(jsonObject, "playList")) {
								danmuPlayList.clear();
								JSONArray list = jsonObject.getJSONArray("playList");
								int count = list.length();
								if (count > 0) {
									for (int i = 0; i < count; i++) {
										String itemJson = list.getString(i);
										com.alibaba.fastjson.JSONObject josObj = JSON.parseObject(itemJson);
										DanMuEntry danMuEntry = danmuPlayer.parseMessage(josObj);
										if (danMuEntry == null || danMuEntry.dateTime == null) continue;
										String timeStr = null;
										// The characters after the first eight of dateTime are
										// read as an HHmmss number. A missing or short value falls
										// back to 93000, which is position 0.
										if (danMuEntry.dateTime.length() > 8) {
											timeStr = danMuEntry.dateTime.substring(8, danMuEntry.dateTime.length());
										}
										long time = 93000L;
										if (!TextUtils.isEmpty(timeStr)) {
											time = Long.parseLong(timeStr);
										}
										// 将交易时间换算为分时图上的分钟位置
										long hour = time / 10000L;
										long min = (time % 10000L) / 100;
										// Trading time is mapped to minutes from the open, and
										// seconds are dropped. For example, 101530 gives hour 10,
										// min 15, then 1 and -15, so position 45. 140000 gives
										// hour 3, min 0, so position 180. 113000 and 130000 both
										// land on 120. Times from 113001 to 130000, and times
										// after 150500, are left unshifted and are clamped by the
										// cap below.
										if (time <= 93000) {
											hour = 0;
											min = 0;
										} else if (time <= 113000) {
											hour = hour - 9;
											min = min - 30;
										} else if (time <= 130000) {
										} else if (time <= 150500) {
											hour = hour - 11;
										}
										int position = (int)(hour * 60 + min);
										// Caps the position at the seek bar's initial maximum of
										// 246.
										if (position > 246) position = 246;
										
										ArrayList<DanMuEntry> displayList = danmuPlayList.get(position);
										if (displayList == null) {
											displayList = new ArrayList<DanMuEntry>();
											danmuPlayList.put(Integer.valueOf(position), displayList);
										}
										displayList.add(danMuEntry);
									}
								}
							}
						} else if (JsonParamUtil.hasNonEmptyString(jsonObject,"msg")) {
							errorMsg = jsonObject.getString("msg");
						}
					}
				}
			} catch (Exception e) {
				error = e;
				success = false;
			}
			return success;
		}

		/**
		 * A refresh replaces the adapter's items, while a load-more appends them. On failure, the
		 * server message and the exception are reported separately, and either one, both or
		 * neither may be present.
		 */
		protected void onDanMuLoaded(Boolean success) {
			if (success) {
				if ("0".equals(requestType)) {
					adapter.setItems(danmuList);
				} else {
					adapter.addAll(danmuList);
					adapter.notifyDataSetChanged();
				}
			} else {
				if (!TextUtils.isEmpty(errorMsg)) {
					AppUtils.showShortToast(errorMsg, IndexDanMuActivity.this);
				}
				if (error != null) {
					HttpErrorHandler.handle(IndexDanMuActivity.this,error);
				}
			}
			dismissProgressDialog();
			// For a refresh, a page shorter than pageSize, or no list, turns off further loading.
			// For a load-more, the same test feeds setLoadMoreState together with the success
			// flag.
			if ("0".equals(requestType)) {
				pullToRefreshList.onRefreshComplete();
				if (success) {
					if (danmuList == null
							|| danmuList.size() < pageSize) {
						pullToRefreshList.setLoadMoreState(true, true);
					}
					if (!autoLoadDone) {
						autoLoadDone = true;
						sHandler.postDelayed(new IndexDanMuClickRunnable(this),500L);
					}
				}
			} else {
				pullToRefreshList.setLoadMoreState(success, danmuList == null
						|| danmuList.size() < pageSize);
			}
		}
	}

	/**
	 * Cancels any running chart task first, so only the latest request updates the chart.
	 */
	public void loadStockData() {
		AppUtils.cancelTask(stockLoadTask);
		stockLoadTask = (StockLoadTask) new StockLoadTask().startTask(new Void[0]);
	}

	/**
	 * Cancels the previous list task before starting a new one, so a refresh and a load-more never
	 * both apply results.
	 */
	public void loadDanMu(String type, String date, String page, String sort) {
		AppUtils.cancelTask(danmuListTask);
		danmuListTask = (DanMuListTask) new DanMuListTask().startTask(new String[]{type, date, page, sort});
	}

	/**
	 * 监听具体点击事件
	 */
	private class PlayButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnplay:
				if (playButton.getTag() != null && (Boolean)playButton.getTag()) {
					stopPlayback();
					setPlaying(false);
					if (danmakuView != null) {
						danmakuView.pause();
					}
				} else {
					//恢复复位
					if (stockDanmuView != null && (stockDanmuView.highlightIndex >= 246 
							|| stockDanmuView.highlightIndex + 5 > stockDanmuView.trendPoints.size())) {
						stockDanmuView.highlightIndex = 0;
					}
					if (stockPanel != null && stockPanel.selectedPosition - 5 >= stockPanel.points.size()) {
						stockPanel.selectedPosition = 0;
					}
					setPlaying(true);
					startPlayback();
					if (danmakuView != null && danmakuView.isPaused()) {
						danmakuView.resume();
					}
				}
				break;
			}
		}
	};
	
	/**
	 * The tag set here is the single playing flag read by onClick and onResume.
	 */
	void setPlaying(boolean playing) {
		if (playButton != null) {
			if (playing) {
				// danmakuView.show() runs only when playing starts, and setPlaying assumes
				// danmakuView is not null on that path.
				danmakuView.show();
				playButton.setTag(playing);
				playButton.setImageResource(R.drawable.ic_mv_ll_play_stop_src);
			} else {
				playButton.setTag(playing);
				playButton.setImageResource(R.drawable.ic_mv_ll_play_now_src);
			}
		}
	}

	/**
	 * Any previous ticker is cancelled first, so only one runs. The first tick comes after 100 ms,
	 * then one every 200 ms.
	 */
	public void startPlayback() {
		if (!scheduler.isShutdown()) {
			if (danmuFuture != null && !danmuFuture.isCancelled()) {
				danmuFuture.cancel(true);
			}
			danmuFuture = scheduler.scheduleAtFixedRate(playbackTicker, 100, 200, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * Cancelling with interrupt leaves danmuFuture set, and startPlayback cancels or replaces it
	 * later.
	 */
	public void stopPlayback() {
		if (danmuFuture != null) {
			danmuFuture.cancel(true);
		}
	}
}
