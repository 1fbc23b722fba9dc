/*
 * Shows one stock's latest quote at the top and one of three pages below: minute chart, K-line or
 * F10 news, using landscape chart pages when the device is in landscape. The stock comes from
 * intent extras or saved state; given a code list, the user can step to neighbouring stocks, which
 * resets the quote and rebuilds the page. Each resume reloads the quote in a background task. The
 * K-line cycle is kept here so that every new K-line page starts on the last chosen cycle, and the
 * title follows the name reported by the quote or the minute page.
 */
package com.lorvario.quotation.stock;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.callback.QuoteUpdateListener;
import com.lorvario.guide.GuideWindow;
import com.lorvario.guide.LayoutWatcher;
import com.lorvario.http.tjrcpt.TjrStockHttp;
import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.quotation.entity.Quote;
import com.lorvario.quotation.entity.parser.QuoteParser;
import com.lorvario.quotation.stock.f10.StockFullCodeFragment;
import com.lorvario.quotation.watchlist.AddStockTask;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONObject;

/**
 * 个股行情：最新价、涨跌额、涨跌幅，加入自选股；下方分时、K线（横屏时为横屏分时、K线）与资讯(F10)三页。
 */
public class StockActivity extends TJRBaseActionBarSwipeBackActivity implements LayoutWatcher.Callback,
		QuoteUpdateListener {
	/**
	 * Order matters: a tab's index in this array is the value stored in tab and passed to showTab.
	 */
	private static final int[] TABS = { R.id.tabMinute, R.id.tabKline, R.id.tabF10 };
	String fullCode;
	String stockName;
	BaseDialog confirmDialog;
	BaseDialog refreshDialog;
	LayoutWatcher layoutWatcher;
	/** K线周期，竖屏与横屏K线共用 */
	TjrStockHttp.KlineMethod klineMethod;
	/**
	 * Label of the cycle, handed to new K-line pages together with klineMethod. Both stay null
	 * until a cycle change is reported.
	 */
	CharSequence klineCycleText;
	private View rootView;
	private TextView priceView;
	private TextView changeView;
	private TextView rateView;
	private Quote quote;
	/**
	 * The quote load in flight. Each refresh cancels it before starting a new one.
	 */
	private QuoteLoadTask loadTask;
	/** 从列表打开时，可左右切换的股票代码及当前位置 */
	private String[] listFullcode;
	private int location;
	/** 当前页：0 分时，1 K线，2 资讯 */
	int tab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		parseParams(extras, new StockActivityExtrasProvider(this));
		// isArrow defaults to true, so the list is read unless the caller turns it off. Without a
		// list of two or more codes the arrows stay hidden.
		if (extras != null) {
			fullCode = extras.getString("fullcode");
			stockName = extras.getString("stockName");
			if (extras.getBoolean("isArrow", true)) {
				listFullcode = extras.getStringArray("listFullcode");
				location = extras.getInt("locationFullcode");
			}
		}
		// Saved state wins over extras after recreation. The list is read again from the intent,
		// whose extras survive, so the restored location still indexes it.
		if (savedInstanceState != null && savedInstanceState.containsKey("fullcode")) {
			fullCode = savedInstanceState.getString("fullcode");
			stockName = savedInstanceState.getString("stockName");
			location = savedInstanceState.getInt("location");
		}
		// Without a code nothing can load, so the screen closes before any view is set up.
		if (fullCode == null) {
			finish();
			return;
		}
		setContentView(R.layout.stock_activity);
		rootView = findViewById(R.id.llRoot);
		priceView = (TextView) findViewById(R.id.tvPrice);
		changeView = (TextView) findViewById(R.id.tvChange);
		rateView = (TextView) findViewById(R.id.tvRate);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.btnAddStock) {
					showConfirmDialog();
				} else {
					// Besides the add button, only prev and next reach here, and they are wired
					// only when the list has two or more codes.
					switchStock(v.getId() == R.id.btnNext ? 1 : -1);
				}
			}
		};
		findViewById(R.id.btnAddStock).setOnClickListener(listener);
		if (listFullcode != null && listFullcode.length > 1) {
			findViewById(R.id.btnPrev).setOnClickListener(listener);
			findViewById(R.id.btnNext).setOnClickListener(listener);
			findViewById(R.id.btnPrev).setVisibility(View.VISIBLE);
			findViewById(R.id.btnNext).setVisibility(View.VISIBLE);
		}
		View.OnClickListener tabListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Maps the clicked view back to its index in TABS.
				for (int i = 0; i < TABS.length; i++) {
					if (TABS[i] == v.getId()) {
						showTab(i);
					}
				}
			}
		};
		for (int id : TABS) {
			findViewById(id).setOnClickListener(tabListener);
		}
		showTitle();
		// Restores the page that was open before recreation; a fresh start opens the minute page.
		showTab(savedInstanceState == null ? 0 : savedInstanceState.getInt("tab"));
		// Watches layout passes so the guide window can be shown once the views are measured (see
		// onLayoutReady).
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new GuideLayoutListener(this, rootView));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("tab", tab);
		outState.putString("fullcode", fullCode);
		outState.putString("stockName", stockName);
		outState.putInt("location", location);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so returning to the screen shows a fresh quote.
		refreshStock();
	}

	@Override
	protected void onDestroy() {
		// Cancelling the load keeps onPostExecute from updating views or showing a dialog after
		// the activity is destroyed.
		AppUtils.cancelTask(loadTask);
		if (layoutWatcher != null) {
			layoutWatcher.unregister();
		}
		super.onDestroy();
	}

	/** 标题：名称加灰色的代码数字 */
	private void showTitle() {
		// stockName can be null until a quote supplies it, in which case only the code digits
		// show.
		String name = stockName != null ? stockName : "";
		String title = name + QuoteUtils.digitsOnly(fullCode);
		SpannableString span = new SpannableString(title);
		// The grey span starts right after the name, so only the digits are coloured. For example,
		// a 4-character name followed by 6 digits colours positions 4 to 10.
		span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c808080)), name.length(),
				title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		actionBar.setTitle(span);
	}

	/** 切换到列表中的上一只或下一只股票，首尾相接 */
	private void switchStock(int step) {
		// Adding the length before the modulo keeps the index non-negative when stepping back.
		// With 5 codes at location 0, step -1 gives (0 - 1 + 5) % 5 = 4, the last code.
		location = (location + step + listFullcode.length) % listFullcode.length;
		fullCode = listFullcode[location];
		// Clear the old name and quote so the title and price fields don't show the previous stock
		// while the new quote loads.
		stockName = null;
		quote = null;
		priceView.setText("");
		changeView.setText("");
		rateView.setText("");
		showTitle();
		refreshStock();
		// Rebuild the current page so its fragment is bound to the new code.
		showTab(tab);
	}

	/** 显示第 index 页，页面拿到当前股票；横屏时分时、K线用横屏页面，K线沿用上次选的周期 */
	void showTab(int index) {
		tab = index;
		for (int i = 0; i < TABS.length; i++) {
			findViewById(TABS[i]).setSelected(i == index);
		}
		// Orientation is checked on each call, so the page built always matches the current
		// layout.
		boolean land = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		StockFullCodeFragment fragment;
		if (index == 1 && land) {
			StockKlineLandFragment kline = StockKlineLandFragment.newInstance();
			// Pass the last chosen cycle so the new page starts on it.
			kline.klineMethod = klineMethod;
			kline.cycleText = klineCycleText;
			fragment = kline;
		} else if (index == 1) {
			StockKlineFragment kline = StockKlineFragment.newInstance(0);
			kline.klineMethod = klineMethod;
			kline.cycleText = klineCycleText;
			fragment = kline;
		} else if (index == 2) {
			fragment = StockF10NewsFragment.newInstance(0);
		} else if (land) {
			fragment = StockMintimeLandFragment.newInstance();
		} else {
			StockMintimeFragment minute = StockMintimeFragment.newInstance();
			// Only the portrait minute page reports name changes back here, through
			// onStockChanged.
			minute.setQuoteListener(this);
			fragment = minute;
		}
		fragment.setStock(fullCode, stockName);
		// commitNow attaches the fragment synchronously, so setStockCode below runs on a fragment
		// that is already added.
		getSupportFragmentManager().beginTransaction().replace(R.id.flContent, fragment).commitNow();
		if (fragment instanceof StockKlineFragment) {
			((StockKlineFragment) fragment).setStockCode(fullCode);
		} else if (fragment instanceof StockKlineLandFragment) {
			((StockKlineLandFragment) fragment).setStockCode(fullCode);
		}
	}

	/** 分时页读到行情后的代码与名称 */
	@Override
	public void onStockChanged(String stockCode, String name) {
		// Null or unchanged names are ignored, so the title is redrawn only on a real change.
		if (name != null && !name.equals(stockName)) {
			stockName = name;
			showTitle();
		}
	}

	void refreshStock() {
		AppUtils.cancelTask(loadTask);
		loadTask = (QuoteLoadTask) new QuoteLoadTask().executeTask();
	}

	/** 加入自选股 */
	void confirmAction() {
		new AddStockTask(this).start(fullCode, stockName, String.valueOf(getCurrentUserId()));
	}

	private void showConfirmDialog() {
		// The dialog is built once and reused. Its message is reset on every show because the code
		// and name change when the user switches stocks.
		if (confirmDialog == null) {
			confirmDialog = new StockDismissCallback(this, this);
		}
		confirmDialog.setMessage(getString(R.string.addStockHint, stockName, fullCode));
		confirmDialog.show();
	}

	private void showRefreshDialog() {
		// A load can fail after the activity has started finishing. No dialog is shown for a
		// closing screen.
		if (isFinishing()) {
			return;
		}
		if (refreshDialog == null) {
			refreshDialog = new StockRefreshCallback(this, this);
			refreshDialog.setMessage(getString(R.string.stock_load_failed));
		}
		refreshDialog.show();
	}

	/** 竖屏K线切换周期后，横屏K线沿用该周期 */
	public void onKlineCycleChanged(TjrStockHttp.KlineMethod method, CharSequence cycleText) {
		// Only stored here. The next showTab that builds a K-line page applies it.
		klineMethod = method;
		klineCycleText = cycleText;
	}

	/** 横屏K线切换周期后，竖屏K线沿用该周期 */
	public void onLandKlineCycleChanged(TjrStockHttp.KlineMethod method, CharSequence cycleText) {
		klineMethod = method;
		klineCycleText = cycleText;
	}

	@Override
	public void onLayoutReady() {
		// Unregister first, so later layout passes don't show the guide again.
		layoutWatcher.unregister();
		new GuideWindow(this, 4).show(rootView);
	}

	private void showQuote() {
		// There is nothing to show until a load has parsed a quote, for example when the reply had
		// no entry for the code.
		if (quote == null) {
			return;
		}
		if (quote.name != null && !quote.name.equals(stockName)) {
			stockName = quote.name;
			showTitle();
		}
		int decimals = QuoteUtils.decimalPlacesByCode(fullCode);
		// A missing price or previous close counts as no change. For example, a price of 10.50
		// against a previous close of 10.00 gives 0.50, while a price of 0 gives 0.
		double change = quote.price > 0 && quote.preClose > 0 ? quote.price - quote.preClose : 0;
		int color = QuoteUtils.colorForChange(change);
		// A zero or negative price shows as "----" instead of a number.
		priceView.setText(quote.price > 0 ? QuoteUtils.formatDecimal(decimals, quote.price) : "----");
		changeView.setText(QuoteUtils.formatDecimal(decimals, change));
		// The rate always uses two decimals, while price and change use the code's own number of
		// decimal places.
		rateView.setText(QuoteUtils.formatDecimal(2, QuoteUtils.calcChangeRate(quote)) + "%");
		priceView.setTextColor(color);
		changeView.setTextColor(color);
		rateView.setTextColor(color);
	}

	private class QuoteLoadTask extends BaseAsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// Runs off the main thread. quote is written here and read on the main thread in
				// showQuote.
				String json = TjrStockHttp.getInstance().getStockMinTime(fullCode);
				JSONObject obj = new JSONObject(json);
				// The reply is keyed by the full code. When that entry is missing, quote keeps its
				// previous value.
				if (JsonParamUtil.hasNonEmptyString(obj, fullCode)) {
					quote = new QuoteParser().parse(obj.getJSONObject(fullCode));
				}
				// When isRun is present, it updates the app-wide running flag.
				if (JsonParamUtil.hasNonEmptyString(obj, "isRun")) {
					MainApplication.setRunning(obj.getBoolean("isRun"));
				}
				// Returns true even when no quote was parsed. Only an exception leads to the
				// refresh dialog.
				return true;
			} catch (Exception e) {
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean ok) {
			if (ok) {
				showQuote();
			} else {
				showRefreshDialog();
			}
		}
	}
}
