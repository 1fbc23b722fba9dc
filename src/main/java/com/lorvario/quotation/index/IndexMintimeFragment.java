/*
 * Shows an index's intraday chart, its quote figures and an overlay of danmaku messages.
 * LoadMintimeTask fetches JSON off the main thread, and parseResponse fills stockData and the
 * rise, ping and down strings. onPostExecute then passes these to updateQuote and starts a
 * fixed-rate schedule of refreshTask on a one-thread executor. onResume restarts that schedule and
 * unpauses the danmaku; onPause and onDestroyView drop handler callbacks, the schedule and the
 * running load. The inflated root view is kept and returned again by later onCreateView calls.
 */
package com.lorvario.quotation.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.danmaku.DanmakuManager;
import com.lorvario.http.tjrcpt.TjrStockHttp;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.util.RoadProgressBar;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.quotation.entity.Quote;
import com.lorvario.quotation.entity.parser.QuoteParser;
import com.lorvario.quotation.stock.f10.StockFullCodeFragment;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.config.StockPrefs;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import master.flame.danmaku.controller.IDanmakuView;

import org.json.JSONObject;

/**
 * Reads stockCode, stockName, stockMarket and user, which this class uses but does not declare.
 */
public class IndexMintimeFragment extends StockFullCodeFragment {

	private View rootView;
	private TextView latestPriceText;
	private TextView amountText;
	private TextView rateText;
	private TextView turnoverText;
	private TextView upText;
	private TextView pingText;
	private TextView downText;

	RoadProgressBar progressBar;
	IndexChartView mintimeChart;
	
	private TextView videoButton;
	private TextView danmuToggleButton;
	private TextView sendButton;
	LinearLayout danmuLayout;
	private DanmakuManager danmuManager;
	/**
	 * Set while the send screen is open, so that onPause and onResume leave the danmaku pause
	 * state alone; onActivityResult clears it for result codes 546 and 819.
	 */
	private boolean danmuSendPending;
	
	/**
	 * Decimals used only for turnover in 亿 or 万 units; price, change and rate always use two.
	 */
	private int precisionDigits = 2;

	private ScheduledFuture<?> refreshFuture;
	/**
	 * One thread, so only one run of refreshTask executes at a time; it is shut down in onDestroy.
	 */
	private final ScheduledExecutorService refreshExecutor = Executors.newScheduledThreadPool(1);
	private Runnable refreshTask = new MintimeFetchRunnable(this);
	/**
	 * Static and shared by every instance, so removeCallbacksAndMessages(null) in any instance
	 * clears callbacks posted by all of them.
	 */
	static Handler uiHandler = new Handler();
	/**
	 * parseResponse overwrites these three strings only when their JSON keys are non-empty, so the
	 * last good values survive later responses.
	 */
	String riseStat;
	String downStat;
	String pingStat;
	Quote stockData;
	private LoadMintimeTask loadTask;
	private QuoteParser quoteParser;
	/** True from posting the first load until it completes; a pause in between reloads on resume. */
	private boolean firstLoadPending;
	private boolean reloadOnResume;

	static IndexMintimeFragment newInstance() {
		return new IndexMintimeFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		quoteParser = new QuoteParser();
		mintimeChart = new IndexChartView(getActivity());
		mintimeChart.setHasTBSide(true);
	}

	
	@Override
	public void setStockWithMarket(String stockCode, String stockName, String stockMarket) {
		super.setStockWithMarket(stockCode, stockName, stockMarket);
		// The manager exists only after onCreateView; before that, a new stock only updates the
		// inherited fields, and the manager is later built with that stockCode.
		if(danmuManager != null){
			danmuManager.changeRoom(stockCode);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// A retained view keeps its widgets and listeners; onDestroyView detached it from its old
		// parent so it can be attached again.
		if(rootView != null){
			return rootView;
		}
		
		ActionClickListener actionClickListener = new ActionClickListener();
		rootView= inflater.inflate(R.layout.stock_index_mintime, container, false);

		progressBar = (RoadProgressBar) rootView.findViewById(R.id.pb);
		latestPriceText = (TextView) rootView.findViewById(R.id.tvZjcj);
		amountText = (TextView) rootView.findViewById(R.id.tvAmt);
		rateText = (TextView) rootView.findViewById(R.id.tvRate);
		turnoverText = (TextView) rootView.findViewById(R.id.index_txt_cjje);
		upText = (TextView) rootView.findViewById(R.id.index_txt_up);
		pingText = (TextView) rootView.findViewById(R.id.index_txt_ping);
		downText = (TextView) rootView.findViewById(R.id.index_txt_down);
		
		videoButton = (TextView) rootView.findViewById(R.id.btnVideo);
		danmuToggleButton = (TextView) rootView.findViewById(R.id.btnOpen);
		sendButton = (TextView) rootView.findViewById(R.id.btnSend);
		IDanmakuView danmakuView = (IDanmakuView)rootView.findViewById(R.id.sv_danmaku);
		
		// user must be set before the view is created, because getUserId is called on it here.
		danmuManager = new DanmakuManager(getActivity(), user.getUserId(), stockCode, danmakuView);
		danmuManager.connect();
		
		// The toggle's label and selected state start out matching the manager's hidden state.
		if(danmuManager.isHidden()){
			danmuToggleButton.setSelected(true);
			danmuToggleButton.setText("弹幕: 关");
		}
		videoButton.setOnClickListener(actionClickListener);
		danmuToggleButton.setOnClickListener(actionClickListener);
		sendButton.setOnClickListener(actionClickListener);
		
		LinearLayout drawBox = (LinearLayout) rootView.findViewById(R.id.llDrawMinTime);
		drawBox.addView(mintimeChart);
		mintimeChart.clearData();

		danmuLayout = (LinearLayout) rootView.findViewById(R.id.llDanMu);
		// Posted on the chart's own queue rather than uiHandler, so releaseResources does not
		// remove it.
		mintimeChart.postDelayed(new MintimeShowRunnable(this), 1000);
		
		LinearLayout llBottom = (LinearLayout) rootView.findViewById(R.id.llBottom);
		llBottom.setOnClickListener(actionClickListener);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		firstLoadPending = true;
		// Posted through uiHandler so that a pause before it runs removes it and onResume reloads
		// instead.
		uiHandler.postDelayed(new MintimeRefreshRunnable(this), 500);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Example: if the activity is paused before the 500 ms post fires, the post is dropped,
		// reloadOnResume becomes true, and this resume calls reloadData.
		if (reloadOnResume) {
			reloadOnResume = false;
			reloadData();
		}
		startRefresh();
		
		// While a send is pending, the danmaku pause state is changed in neither direction.
		if(danmuManager != null && !danmuSendPending){
			danmuManager.setPaused(false);
		}
	}

	@Override
	public void onPause() {
		// releaseResources drops the posted first load or cancels it while it runs.
		reloadOnResume = firstLoadPending;
		releaseResources();
		if(danmuManager != null && !danmuSendPending){
			danmuManager.setPaused(true);
		}
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		releaseResources();
		if(mintimeChart != null){
			mintimeChart.clearData();
		}
		
		if(rootView != null){
			// Without this, adding the retained view to a new container would throw, because a
			// view can have only one parent.
			ViewParent parent =  rootView.getParent();
			((ViewGroup)parent).removeView(rootView);
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// The executor, the parser and the danmaku manager live as long as this instance, so a
		// retained root view that is shown again still refreshes, parses and shows its danmaku;
		// after shutdown, startRefresh is a no-op.
		refreshExecutor.shutdown();
		// The parser is cleared, so later parsing cannot build new quotes.
		quoteParser = null;
		if(danmuManager != null){
			danmuManager.release();
		}
		super.onDestroy();
	}

	private void releaseResources() {
		uiHandler.removeCallbacksAndMessages(null);
		stopRefresh();
		AppUtils.cancelTask(loadTask);
	}


	public void startRefresh() {
		// Refresh is scheduled only while the executor is alive and MainApplication.isRunning is
		// true; parseResponse updates that flag from the isRun key.
		if (!refreshExecutor.isShutdown() && MainApplication.isRunning) {
			if (refreshFuture != null && !refreshFuture.isCancelled()) {
				// Any earlier schedule is cancelled first, so at most one is active.
				refreshFuture.cancel(true);
			}
			// The speed preference in seconds is both the first delay and the period, e.g. 5 runs
			// the task at 5 s, 10 s, 15 s; a value of zero or less makes scheduleAtFixedRate
			// throw.
			refreshFuture = refreshExecutor.scheduleAtFixedRate(refreshTask,
					StockPrefs.getSelectSpeed(getActivity()),
					StockPrefs.getSelectSpeed(getActivity()),
					TimeUnit.SECONDS);
		}
	}

	public void stopRefresh() {
		if (refreshFuture != null) {
			// Passing true interrupts a run in progress; cancelling an already finished future has
			// no effect.
			refreshFuture.cancel(true);
		}

	}

	/**
	 * The parameter order is down, ping, up; LoadMintimeTask passes riseStat as up.
	 */
	public void updateQuote(Quote stockData, String down, String ping,
			String up) {
		if (stockData == null) {
			return;
		}
		// Code and name are taken from the quote only when they are still unset.
		if(stockCode == null){
			stockCode = stockData.fullCode;
		}
		if(stockName == null){
			stockName = stockData.name;
		}
		double amt = 0;
		// The change stays 0 unless both prices are positive, e.g. price 3050.5 and preClose 3000
		// give 50.50.
		if (stockData.price > 0 && stockData.preClose > 0) {
			amt = stockData.price - stockData.preClose;
		}
		double rate = QuoteUtils.calcChangeRate(stockData);
		int color = QuoteUtils.colorForChange(rate);
		latestPriceText.setTextColor(color);
		rateText.setTextColor(color);
		amountText.setTextColor(color);
		latestPriceText.setText(AppUtils.formatDecimal(2, stockData.price));
		rateText.setText(AppUtils.formatDecimal(2, rate) + "%");
		amountText.setText(AppUtils.formatDecimal(2, amt));
		// Examples with two digits: 2.5e9 gives 25.00亿, 56000 gives 5.60万, and 8000 gives 80 after
		// truncating division by 100.
		if (stockData.turnover > 1e8) {// 亿
			turnoverText.setText(QuoteUtils.formatDecimal(precisionDigits,
					stockData.turnover / 1e8)
					+ "亿");
		} else if (stockData.turnover > 10000) {// 万
			turnoverText.setText(QuoteUtils.formatDecimal(precisionDigits,
					stockData.turnover / 10000d)
					+ "万");
		} else {
			turnoverText.setText((int) (stockData.turnover / 100) + "");
		}
		
		// A null count leaves the previous text on screen.
		if(up != null) {
			upText.setText(up);
		}
		if(down != null) {
			downText.setText(down);
		}
		if(ping != null) {
			pingText.setText(ping);
		}
	}
	
	
	/**
	 * One listener serves the four clickable views and dispatches on the view id.
	 */
	private class ActionClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnVideo:{
				Bundle bundle = new Bundle();
				bundle.putString("fullcode", stockCode);
				bundle.putString("stockName", stockName);
				bundle.putString("macode", stockMarket);
				IntentUtil.startActivity((Context) getActivity(), IndexDanMuActivity.class, bundle);
			}
				break;
			
			case R.id.btnOpen:
				// Label, selected state and visibility flip together, so the button keeps matching
				// isHidden.
				if(danmuManager != null){
					if(danmuManager.isHidden()){
						danmuToggleButton.setText("弹幕: 开");
						danmuToggleButton.setSelected(false);
						danmuManager.showDanmaku();
					}else{
						danmuToggleButton.setText("弹幕: 关");
						danmuToggleButton.setSelected(true);
						danmuManager.hideDanmaku();
					}
				}
				break;
				


			case R.id.btnSend:

				if(danmuManager != null){
					// Sending requires visible danmaku. onActivityResult matches on the result
					// code, not on request code 1110.
					if(danmuManager.isHidden()){
						AppUtils.showShortToast("请开启弹幕", getActivity());
					}else{
						danmuSendPending = true;
						Intent intent = new Intent(getActivity(), IndexDanMuSendActivity.class);
						startActivityForResult(intent, 1110);
					}
				}
				
				break;
				
			case R.id.llBottom:{
				Bundle args = new Bundle();
				args.putString("fullcode", stockCode);
				args.putString("stockName", stockName);
				IntentUtil.startActivity((Context) getActivity(), IndexDetailActivity.class, args);
			}
				break;

			default:
				break;
			}
		}

	}

	public void reloadData() {
		// The previous load is cancelled first, so loadTask always refers to the latest load.
		AppUtils.cancelTask(loadTask);
		loadTask = (LoadMintimeTask) new LoadMintimeTask().executeTask(new Void[0]);
	}

	public void setProgressVisibility(int visibility) {
		progressBar.setVisibility(visibility);
	}

	class LoadMintimeTask extends BaseAsyncTask<Void, Void, String> {
		final IndexMintimeFragment fragment = IndexMintimeFragment.this;

		Exception error;

		private LoadMintimeTask() {
		}

		@Override
		protected void onPreExecute() {
			mintimeChart.trendLoading = true;
			mintimeChart.sharesLoading = true;
			setProgressVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				// Parsing and setting the chart data run on the background thread. The fields they
				// fill are read in onPostExecute on the main thread, and any exception is kept for
				// the error handler.
				String json = TjrStockHttp.getInstance().getIndexMinTime(stockCode, stockMarket);
				parseResponse(json);
				mintimeChart.setData(json, stockCode, stockMarket);
				mintimeChart.postRedraw();
				return "1";
			} catch (Exception e) {
				error = e;
				return null;
			}

		}

		@Override
		protected void onPostExecute(String result) {
			// Cleared on failure as well, so a later pause does not schedule another reload.
			firstLoadPending = false;
			if (result == null) {
				HttpErrorHandler.handle(getActivity(), error);
				setProgressVisibility(View.GONE);
			} else {
				updateQuote(stockData, downStat, pingStat, riseStat);
				mintimeChart.loadTrend(stockCode,new MintimeTrendHideListener(this));
				mintimeChart.loadShares(stockCode,new MintimeSharesHideListener(this));
				

				// The periodic refresh starts only after a successful load.
				startRefresh();
			}
		}

	}

	/**
	 * Returns the parsed object, or null for null or unparsable input, and swallows the exception.
	 * Fields are updated one key at a time, so a failure midway keeps the values already set. For
	 * example, a new stockData with a bad down value leaves rise and ping unchanged.
	 */
	JSONObject parseResponse(String jsonStr) {
		JSONObject jObject = null;
		if (jsonStr != null) {
			try {
				JSONObject json = new JSONObject(jsonStr);
				// The quote is replaced only when the response has a non-null entry under the
				// current stockCode.
				if (json.has(stockCode) && !json.isNull(stockCode)) {
					stockData = quoteParser
							.parse(json.getJSONObject(stockCode));
				}

				if (JsonParamUtil.hasNonEmptyString(json, "down")) {
					downStat = json.getString("down");
				}
				if (JsonParamUtil.hasNonEmptyString(json, "rise")) {
					riseStat = json.getString("rise");
				}
				if (JsonParamUtil.hasNonEmptyString(json, "ping")) {
					pingStat = json.getString("ping");
				}
				if (JsonParamUtil.hasNonEmptyString(json, "isRun")) {
					MainApplication.setRunning(json.getBoolean("isRun"));
				}
				jObject = json;

			} catch (Exception e) {
			}
		}
		return jObject;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		// 546 only clears the pending flag; 819 also sends the content extra when it is present.
		case 546:
			danmuSendPending = false;
			break;
		case 819:
			if (data != null && data.getStringExtra("content") != null) {
				String content = data.getStringExtra("content");
				if (danmuManager != null) {
					danmuManager.sendMessage(content);
				}
			}
			danmuSendPending = false;
			break;
		default:
			break;
		}
	}
}
