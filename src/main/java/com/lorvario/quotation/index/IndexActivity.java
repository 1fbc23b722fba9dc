/*
 * Shows one index, chosen by the intent or left at the default fields; its code also fixes the
 * market sent with chart requests. Four tab buttons swap a single fragment in flContent, and the
 * chosen tab survives recreation through the saved state. Each onResume cancels any earlier
 * QuoteLoadTask and starts a new one. Its background step stores a parsed Quote, and onPostExecute
 * shows it or passes the error to HttpErrorHandler. The add button opens a reused dialog, and
 * confirmAction starts AddStockTask.
 */
package com.lorvario.quotation.index;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.http.tjrcpt.TjrStockHttp;
import com.lorvario.http.util.HttpErrorHandler;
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
 * 指数行情：最新点位、涨跌、A股热点排行，排行榜菜单，加入自选股。
 */
public class IndexActivity extends TJRBaseActionBarSwipeBackActivity {
	/**
	 * The position in this array is the page number that showTab takes and onSaveInstanceState
	 * keeps.
	 */
	private static final int[] TABS = { R.id.tabHot, R.id.tabMinute, R.id.tabKline, R.id.tabBroadcast };
	String fullCode = "sh000001";
	String stockName = "上证指数";
	/** 分时请求用的市场号 */
	String stockMarket = "sh01";
	/**
	 * Built on first use and reused; its message is reset before each show.
	 */
	BaseDialog tipDialog;
	private TextView priceView;
	private TextView changeView;
	private TextView rateView;
	private PopupMenu rankMenu;
	/**
	 * Set on QuoteLoadTask's background thread and read on the main thread after onPostExecute; it
	 * stays null until a load succeeds.
	 */
	private Quote quote;
	/**
	 * Cancelled before a new load starts and again in onDestroy.
	 */
	private QuoteLoadTask loadTask;
	/** 当前页：0 热门，1 分时（含弹幕），2 K线，3 播报 */
	int tab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		parseParams(extras, new IndexActivityBundleFiller(this));
		// 未指定指数时打开上证指数
		if (extras != null && extras.getString("fullcode") != null) {
			fullCode = extras.getString("fullcode");
			// A missing name falls back to an empty string; showTitle calls stockName.length(), so
			// the name must not be null.
			stockName = extras.getString("stockName", "");
		}
		// Only these three codes change the market; any other code, the default included, keeps
		// sh01.
		if ("sz399001".equals(fullCode)) {
			stockMarket = "sz01";
		} else if ("sz399005".equals(fullCode)) {
			stockMarket = "sz05";
		} else if ("sz399006".equals(fullCode)) {
			stockMarket = "sz06";
		}
		setContentView(R.layout.stock_index_activity);
		priceView = (TextView) findViewById(R.id.tvPrice);
		changeView = (TextView) findViewById(R.id.tvChange);
		rateView = (TextView) findViewById(R.id.tvRate);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.btnRank) {
					showRankMenu(v);
				} else {
					showTipDialog();
				}
			}
		};
		findViewById(R.id.btnRank).setOnClickListener(listener);
		findViewById(R.id.btnAddStock).setOnClickListener(listener);
		showTitle();
		View.OnClickListener tabListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
		// After rotation the saved tab is reopened, and showTab picks the fragment for the new
		// orientation.
		showTab(savedInstanceState == null ? 0 : savedInstanceState.getInt("tab"));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("tab", tab);
	}

	/** 显示第 index 页；横屏时分时、K线用横屏页面，指数的K线不复权 */
	void showTab(int index) {
		tab = index;
		for (int i = 0; i < TABS.length; i++) {
			findViewById(TABS[i]).setSelected(i == index);
		}
		boolean land = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		StockFullCodeFragment fragment;
		// Any index other than 1 to 3 opens the hot page.
		if (index == 1) {
			fragment = land ? IndexMintimeLandFragment.newInstance() : IndexMintimeFragment.newInstance();
		} else if (index == 2) {
			fragment = land ? IndexKlineLandFragment.newInstance(true) : IndexKlineFragment.newInstance(true);
		} else if (index == 3) {
			fragment = IndexBroadcastFragment.newInstance();
		} else {
			fragment = IndexHotFragment.newInstance();
		}
		// Every page gets the code, name and market before it is added.
		fragment.setStockWithMarket(fullCode, stockName, stockMarket);
		// commitNow carries out the replacement at once, so the fragment is already attached when
		// setStockCode is called below.
		getSupportFragmentManager().beginTransaction().replace(R.id.flContent, fragment).commitNow();
		if (fragment instanceof IndexKlineFragment) {
			((IndexKlineFragment) fragment).setStockCode(fullCode);
		} else if (fragment instanceof IndexKlineLandFragment) {
			((IndexKlineLandFragment) fragment).setStockCode(fullCode);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadQuote();
	}

	@Override
	protected void onDestroy() {
		AppUtils.cancelTask(loadTask);
		super.onDestroy();
	}

	private void showTitle() {
		// The title is the name followed by QuoteUtils.digitsOnly(fullCode); the span greys
		// everything after the name, which is that code part.
		String title = stockName + QuoteUtils.digitsOnly(fullCode);
		SpannableString span = new SpannableString(title);
		span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c808080)), stockName.length(),
				title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		actionBar.setTitle(span);
	}

	private void showRankMenu(View anchor) {
		// Created once, anchored to the view of the first click, and reused after that.
		if (rankMenu == null) {
			rankMenu = new PopupMenu(this, anchor);
			rankMenu.inflate(R.menu.stock_index_rank);
			rankMenu.setOnMenuItemClickListener(new IndexMenuItemClickListener(this));
		}
		rankMenu.show();
	}

	private void showTipDialog() {
		if (tipDialog == null) {
			tipDialog = new IndexActivityDialogCallback(this, this);
		}
		tipDialog.setMessage(getString(R.string.addStockHint, stockName, fullCode));
		tipDialog.show();
	}

	/** 加入自选股 */
	void confirmAction() {
		// The user id is passed as a string, which is the form AddStockTask.start takes.
		new AddStockTask(this).start(fullCode, stockName, String.valueOf(getCurrentUserId()));
	}

	private void loadQuote() {
		AppUtils.cancelTask(loadTask);
		loadTask = (QuoteLoadTask) new QuoteLoadTask().executeTask();
	}

	private void showQuote() {
		if (quote == null) {
			return;
		}
		// The change stays 0 unless both prices are positive; for example, 3050 against a previous
		// close of 3000 gives 50.00. One colour is used for all three texts.
		double change = quote.price > 0 && quote.preClose > 0 ? quote.price - quote.preClose : 0;
		int color = QuoteUtils.colorForChange(change);
		priceView.setText(QuoteUtils.formatDecimal(2, quote.price));
		changeView.setText(QuoteUtils.formatDecimal(2, change));
		rateView.setText(QuoteUtils.formatDecimal(2, QuoteUtils.calcChangeRate(quote)) + "%");
		priceView.setTextColor(color);
		changeView.setTextColor(color);
		rateView.setTextColor(color);
	}

	private class QuoteLoadTask extends BaseAsyncTask<Void, Void, Exception> {

		@Override
		protected Exception doInBackground(Void... params) {
			try {
				JSONObject obj = new JSONObject(TjrStockHttp.getInstance().getIndexMinTime(fullCode, stockMarket));
				// The quote sits under the index's own code and isRun sits beside it; if either
				// check fails, that part is skipped and the load still succeeds.
				if (JsonParamUtil.hasNonEmptyString(obj, fullCode)) {
					quote = new QuoteParser().parse(obj.getJSONObject(fullCode));
				}
				if (JsonParamUtil.hasNonEmptyString(obj, "isRun")) {
					MainApplication.setRunning(obj.getBoolean("isRun"));
				}
				return null;
			} catch (Exception e) {
				// Returned instead of thrown, so onPostExecute, on the main thread, can pass it to
				// HttpErrorHandler.
				return e;
			}
		}

		@Override
		protected void onPostExecute(Exception error) {
			// On error showQuote is not called, so the texts keep what they showed before.
			if (error != null) {
				HttpErrorHandler.handle(IndexActivity.this, error);
			} else {
				showQuote();
			}
		}
	}
}
