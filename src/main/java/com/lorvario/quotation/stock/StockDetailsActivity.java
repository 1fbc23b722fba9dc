/*
 * Shows a live quote screen for one stock, identified by a name and full code passed in the
 * launching intent. Three tasks chain their results into shared fields: LoadQuoteTask fills quote,
 * tradeDetails and orderBook through applyResponse, LoadProfileTask fills companyProfile, and
 * LoadKlineTask fills klineJson once a quote supplies its trade date. Each task ends by calling
 * refreshViews, which draws nothing until quote, tradeDetails and orderBook are all set. onResume
 * clears the cached profile and volume baseline, loads again and starts a repeating job on a
 * one-thread executor; onDestroy cancels that job and shuts the executor down.
 */
package com.lorvario.quotation.stock;

import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.constant.GuideDrawables;
import com.lorvario.http.LorvarioApi;
import com.lorvario.http.tjrcpt.TjrStockHttp;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.quotation.entity.CapitalInfo;
import com.lorvario.quotation.entity.Quote;
import com.lorvario.quotation.entity.TradeDetail;
import com.lorvario.quotation.entity.VolumeInfo;
import com.lorvario.quotation.entity.parser.CapitalParser;
import com.lorvario.quotation.entity.parser.QuoteParser;
import com.lorvario.quotation.entity.parser.TradeDetailParser;
import com.lorvario.quotation.entity.parser.VolumeParser;
import com.lorvario.quotation.data.QuoteSnapshot;
import com.lorvario.quotation.kline.model.parser.StockQuoteParser;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.config.StockPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockDetailsActivity extends TJRBaseActionBarSwipeBackActivity {
	/**
	 * Used as the decimal-places argument of QuoteUtils.formatDecimal for prices; onCreate
	 * replaces the default 2 with the value derived from the stock code.
	 */
	private int marketType = 2;
	/**
	 * Per-unit average volume from computeAverageVolume; -1 or any value at or below zero means it
	 * is not computed yet, so refreshViews tries again on its next run.
	 */
	private float baselineVolume = -1;
	/**
	 * A single thread, so runs of the scheduled refresh job never overlap one another.
	 */
	private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
	Runnable updateRunnable = new StockDetailsRefreshTask(this);
	/**
	 * The job that startRefresh schedules at a fixed rate; it is built with this activity.
	 */
	private Runnable refreshTask = new StockDetailsLoadTask(this);
	/**
	 * Handle to the current schedule, kept so startRefresh can replace it and stopRefresh and
	 * onDestroy can cancel it.
	 */
	private ScheduledFuture<?> refreshFuture;

	private CapitalParser profileParser;
	private CapitalInfo companyProfile;
	private QuoteParser quoteParser;
	private VolumeParser orderBookParser;
	private StockQuoteParser klineParser;
	private TradeDetailParser tradeDetailParser;
	private Quote quote;
	String fullCode;
	private String stockName;
	/**
	 * Raw K-line response; it is never reset, so a successful fetch is reused for the life of the
	 * activity and LoadKlineTask only starts while it is null.
	 */
	private String klineJson;
	/**
	 * Written as a side effect of computeAverageVolume and left holding the last entry that method
	 * parsed.
	 */
	private QuoteSnapshot kline;
	private VolumeInfo orderBook;
	private Bundle intentExtras;
	/**
	 * Static, so it is created with the class and shared by every instance; onDestroy passes null
	 * to remove all of its pending callbacks and messages.
	 */
	static Handler uiHandler = new Handler();
	/**
	 * Volatile because applyResponse swaps in a whole new list while refreshViews reads it; the
	 * list is swapped, never changed in place.
	 */
	private volatile List<TradeDetail> tradeDetails;
	private LoadProfileTask profileTask;
	private LoadQuoteTask detailsTask;
	private TradeDetail tradeDetail;
	private LoadKlineTask klineTask;
	private TextView sellPrice5View;
	private TextView sellPrice4View;
	private TextView sellPrice3View;
	private TextView sellPrice2View;
	private TextView sellPrice1View;
	private TextView buyPrice1View;
	private TextView buyPrice2View;
	private TextView buyPrice3View;
	private TextView buyPrice4View;
	private TextView buyPrice5View;
	private TextView sellVolume5View;
	private TextView sellVolume4View;
	private TextView sellVolume3View;
	private TextView sellVolume2View;
	private TextView sellVolume1View;
	private TextView buyVolume1View;
	private TextView buyVolume2View;
	private TextView buyVolume3View;
	private TextView buyVolume4View;
	private TextView buyVolume5View;
	private TextView lastPriceView;
	private TextView timeView;
	private TextView dealCountView;
	private TextView natureView;
	private TextView detailTime1View;
	private TextView detailTime2View;
	private TextView detailTime3View;
	private TextView detailTime4View;
	private TextView detailTime5View;
	private TextView detailTime6View;
	private TextView detailPrice1View;
	private TextView detailPrice2View;
	private TextView detailPrice3View;
	private TextView detailPrice4View;
	private TextView detailPrice5View;
	private TextView detailPrice6View;
	private TextView detailVolume1View;
	private TextView detailVolume2View;
	private TextView detailVolume3View;
	private TextView detailVolume4View;
	private TextView detailVolume5View;
	private TextView detailVolume6View;
	private TextView detailNature1View;
	private TextView detailNature2View;
	private TextView detailNature3View;
	private TextView detailNature4View;
	private TextView detailNature5View;
	private TextView detailNature6View;
	private TextView appointView;
	private TextView commissionPoorView;
	private TextView volumeView;
	private TextView amountView;
	private TextView thanView;
	private TextView outerDiskView;
	private TextView innerDiskView;
	private TextView maxView;
	private TextView minView;
	private TextView openView;
	private TextView yesterdayView;
	private TextView averagePriceView;
	private TextView turnView;
	private TextView peRatioView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both keys are optional in the bundle; a missing key leaves its field null and is caught
		// by the check below.
		intentExtras = getIntent().getExtras();
		if (intentExtras != null) {
			if (intentExtras.containsKey("stockName")) {
				stockName = getIntent().getExtras().getString("stockName");
			}
			if (intentExtras.containsKey("fullcode")) {
				fullCode = getIntent().getExtras().getString("fullcode");
			}

		}
		// Without a name or code nothing can be fetched, so the screen closes before the layout is
		// set and before any view field is assigned.
		if (stockName == null || fullCode == null) {
			onBackPressed();
			return;
		}
		// Must come after the null check, since the decimal count is derived from the code.
		marketType = QuoteUtils.decimalPlacesByCode(fullCode);
		tradeDetails = new ArrayList<TradeDetail>();
		profileParser = new CapitalParser();
		quoteParser = new QuoteParser();
		orderBookParser = new VolumeParser();
		klineParser = new StockQuoteParser();
		tradeDetailParser = new TradeDetailParser();
		this.setContentView(R.layout.stock_details);
		// The title is the stock name followed by only the digits of the full code, which
		// showTitle greys out.
		showTitle(new StringBuilder(stockName).append(QuoteUtils.digitsOnly(fullCode)).toString());
		sellPrice5View = (TextView) findViewById(R.id.tvSjw5);
		sellPrice4View = (TextView) findViewById(R.id.tvSjw4);
		sellPrice3View = (TextView) findViewById(R.id.tvSjw3);
		sellPrice2View = (TextView) findViewById(R.id.tvSjw2);
		sellPrice1View = (TextView) findViewById(R.id.tvSjw1);
		buyPrice1View = (TextView) findViewById(R.id.tvBjw1);
		buyPrice2View = (TextView) findViewById(R.id.tvBjw2);
		buyPrice3View = (TextView) findViewById(R.id.tvBjw3);
		buyPrice4View = (TextView) findViewById(R.id.tvBjw4);
		buyPrice5View = (TextView) findViewById(R.id.tvBjw5);
		sellVolume5View = (TextView) findViewById(R.id.tvSsl5);
		sellVolume4View = (TextView) findViewById(R.id.tvSsl4);
		sellVolume3View = (TextView) findViewById(R.id.tvSsl3);
		sellVolume2View = (TextView) findViewById(R.id.tvSsl2);
		sellVolume1View = (TextView) findViewById(R.id.tvSsl1);
		buyVolume1View = (TextView) findViewById(R.id.tvBsl1);
		buyVolume2View = (TextView) findViewById(R.id.tvBsl2);
		buyVolume3View = (TextView) findViewById(R.id.tvBsl3);
		buyVolume4View = (TextView) findViewById(R.id.tvBsl4);
		buyVolume5View = (TextView) findViewById(R.id.tvBsl5);
		lastPriceView = (TextView) findViewById(R.id.tvZjcj);
		timeView = (TextView) findViewById(R.id.tvTime);
		dealCountView = (TextView) findViewById(R.id.tvCjbs);
		natureView = (TextView) findViewById(R.id.tvNature);
		detailTime1View = (TextView) findViewById(R.id.tvDetailTime1);
		detailTime2View = (TextView) findViewById(R.id.tvDetailTime2);
		detailTime3View = (TextView) findViewById(R.id.tvDetailTime3);
		detailTime4View = (TextView) findViewById(R.id.tvDetailTime4);
		detailTime5View = (TextView) findViewById(R.id.tvDetailTime5);
		detailTime6View = (TextView) findViewById(R.id.tvDetailTime6);
		detailPrice1View = (TextView) findViewById(R.id.tvDetailPrice1);
		detailPrice2View = (TextView) findViewById(R.id.tvDetailPrice2);
		detailPrice3View = (TextView) findViewById(R.id.tvDetailPrice3);
		detailPrice4View = (TextView) findViewById(R.id.tvDetailPrice4);
		detailPrice5View = (TextView) findViewById(R.id.tvDetailPrice5);
		detailPrice6View = (TextView) findViewById(R.id.tvDetailPrice6);
		detailVolume1View = (TextView) findViewById(R.id.tvDetailVolume1);
		detailVolume2View = (TextView) findViewById(R.id.tvDetailVolume2);
		detailVolume3View = (TextView) findViewById(R.id.tvDetailVolume3);
		detailVolume4View = (TextView) findViewById(R.id.tvDetailVolume4);
		detailVolume5View = (TextView) findViewById(R.id.tvDetailVolume5);
		detailVolume6View = (TextView) findViewById(R.id.tvDetailVolume6);
		detailNature1View = (TextView) findViewById(R.id.tvDetailNature1);
		detailNature2View = (TextView) findViewById(R.id.tvDetailNature2);
		detailNature3View = (TextView) findViewById(R.id.tvDetailNature3);
		detailNature4View = (TextView) findViewById(R.id.tvDetailNature4);
		detailNature5View = (TextView) findViewById(R.id.tvDetailNature5);
		detailNature6View = (TextView) findViewById(R.id.tvDetailNature6);
		appointView = (TextView) findViewById(R.id.tvAppoint);
		commissionPoorView = (TextView) findViewById(R.id.tvCommissionPoor);
		volumeView = (TextView) findViewById(R.id.tvVolume);
		amountView = (TextView) findViewById(R.id.tvAmount);
		thanView = (TextView) findViewById(R.id.tvThan);
		outerDiskView = (TextView) findViewById(R.id.tvOuterDisk);
		innerDiskView = (TextView) findViewById(R.id.tvInnerDisk);
		maxView = (TextView) findViewById(R.id.tvMaxi);
		minView = (TextView) findViewById(R.id.tvMini);
		openView = (TextView) findViewById(R.id.tvOpen);
		yesterdayView = (TextView) findViewById(R.id.tvYesterday);
		averagePriceView = (TextView) findViewById(R.id.tvAveragePrice);
		turnView = (TextView) findViewById(R.id.tvTurn);
		peRatioView = (TextView) findViewById(R.id.tvPERatio);
	}

	private void showTitle(String title) {
		if (title != null) {
			SpannableString span = new SpannableString(title);
			// The span starts at stockName.length(), so only the appended code digits take the
			// c808080 colour and the name keeps the default; this relies on the title beginning
			// with stockName.
			span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c808080)), stockName.length(), title
					.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			actionBar.setTitle(span);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing both caches makes every return to the screen fetch the company profile again
		// and recompute the volume-ratio baseline from the cached K-line data.
		baselineVolume = -1;
		companyProfile = null;
		loadData();
		startRefresh();

	}

	@Override
	protected void onDestroy() {
		// Drops pending work posted to the shared handler so none of it runs against this
		// destroyed activity.
		uiHandler.removeCallbacksAndMessages(null);
		if (refreshFuture != null) {
			refreshFuture.cancel(true);
		}
		// After shutdown, isShutdown() makes any later startRefresh call return at once.
		executor.shutdown();
		super.onDestroy();
	}

	public void startRefresh() {
		// No schedule is made once the executor is shut down, or while MainApplication reports it
		// is not running; applyResponse updates that flag from the server's isRun field.
		if (executor.isShutdown() || !MainApplication.isRunning) {
			return;
		}
		// Cancels any earlier schedule first, so repeated onResume calls leave only one refresh
		// job running.
		if (refreshFuture != null && !refreshFuture.isCancelled()) {
			refreshFuture.cancel(true);
		}
		// The stored speed preference is used for both the first delay and the period, in seconds;
		// with a value of 5 the first run comes after 5 seconds and then every 5 seconds.
		refreshFuture = executor.scheduleAtFixedRate(refreshTask, StockPrefs.getSelectSpeed(this),
				StockPrefs.getSelectSpeed(this), TimeUnit.SECONDS);
	}

	/**
	 * Cancels the job but keeps the executor alive, so startRefresh can schedule it again.
	 */
	public void stopRefresh() {
		if (refreshFuture != null) {
			refreshFuture.cancel(true);
		}
	}

	/**
	 * Fetches the company profile, whose capital and profit figures feed the turnover and P/E
	 * ratio fields of refreshViews.
	 */
	private class LoadProfileTask extends BaseAsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {
			return loadProfile((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object aVoid) {
			applyProfile((Void) aVoid);
		}

		protected Void loadProfile(Void... params) {
			try {
				// A null response leaves companyProfile null; any exception, from the request or
				// from JSON parsing, is only logged.
				String json = LorvarioApi.getInstance().fetchCompanyByType("getCompanyProfile", fullCode, null);
				if (json != null) {
					JSONObject object = new JSONObject(json);
					// The profile is replaced only when the response has a non-empty
					// CompanyProfile entry, so a reply without it keeps companyProfile null and
					// turnover and P/E show "----".
					if (JsonParamUtil.hasNonEmptyString(object, "CompanyProfile")) {
						companyProfile = profileParser.parse(object.getJSONObject("CompanyProfile"));
					}
				}
			} catch (Exception e) {
				Log.e("Exception", "serializable     " + e.toString());
			}
			// The result is always null; success is signalled only through the companyProfile
			// field.
			return null;
		}

		/**
		 * Redraws only when a profile arrived; refreshViews still returns early if the quote has
		 * not loaded yet, and a later quote load picks the profile up.
		 */
		protected void applyProfile(Void result) {
			if (companyProfile == null) {
				return;
			}
			try {
				refreshViews();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The profile is fetched only while companyProfile is null, but the quote is fetched on every
	 * call; any running task of the same kind is cancelled before a new one starts.
	 */
	private void loadData() {
		if (companyProfile == null) {
			AppUtils.cancelTask(profileTask);
			profileTask = (LoadProfileTask) new LoadProfileTask().start(new Void[0]);
		}

		AppUtils.cancelTask(detailsTask);
		detailsTask = (LoadQuoteTask) new LoadQuoteTask().start(new Void[0]);
	}

	private class LoadQuoteTask extends BaseAsyncTask {
		/**
		 * Holds the exception from the fetch step so the post step can hand it to
		 * HttpErrorHandler.
		 */
		Exception error;

		@Override
		protected Object doInBackground(Object[] params) {
			return loadQuote((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object aVoid) {
			applyQuote((String) aVoid);
		}

		/**
		 * Fetches the detail JSON and parses it into the activity's fields in the same step; the
		 * string "1" is only a success marker.
		 */
		protected String loadQuote(Void... params) {

			try {
				String json = TjrStockHttp.getInstance().getStockDetails(fullCode);
				applyResponse(json);
				// A null return, reached only through the catch, tells applyQuote that the fetch
				// or the parse failed.
				return "1";
			} catch (Exception e) {
				error = e;
			}

			return null;
		}

		/**
		 * On failure the stored exception goes to HttpErrorHandler and neither a redraw nor a
		 * K-line fetch happens.
		 */
		protected void applyQuote(String result) {
			if (result == null) {
				HttpErrorHandler.handleError(StockDetailsActivity.this, error);
				return;
			}
			try {
				refreshViews();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The K-line fetch is chained after a successful quote load because it needs
			// quote.tradeDate; once klineJson holds data it is not fetched again.
			if (klineJson == null) {
				AppUtils.cancelTask(klineTask);
				klineTask = (LoadKlineTask) new LoadKlineTask().start(new Void[0]);
			}

		}
	}

	/**
	 * Fetches the K-line history that computeAverageVolume reads to set the volume-ratio baseline.
	 */
	private class LoadKlineTask extends BaseAsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {
			return loadKline((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object aVoid) {
			applyKline((Void) aVoid);
		}

		protected Void loadKline(Void... params) {
			try {
				// The trade date is reduced to its digits before it is sent; any failure is logged
				// and leaves klineJson null, so the next successful quote load starts this task
				// again.
				klineJson = TjrStockHttp.getInstance().getKlineData(fullCode, 4, "5",
						quote.tradeDate.replaceAll("\\D+", ""), GuideDrawables.tabKeys[0]);
			} catch (Exception e) {
				Log.e("Exception", "serializable     " + e.toString());
			}
			return null;
		}

		protected void applyKline(Void result) {
			// An empty or missing response skips the redraw; the volume ratio then shows "----".
			if (klineJson == null || "".equals(klineJson)) {
				return;
			}
			try {
				refreshViews();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fills every field of the screen from quote, tradeDetails, orderBook, klineJson and
	 * companyProfile; all three tasks call it, so it must cope with whichever of these has
	 * arrived.
	 */
	final void refreshViews() {
		// Reads the volatile field once, so the whole method works on one list even if
		// applyResponse swaps in another meanwhile.
		final List<TradeDetail> tradeDetails = this.tradeDetails;
		// Nothing is drawn until all three core pieces exist; the profile and K-line data are
		// optional and their fields fall back to "----".
		if (quote == null || tradeDetails == null || orderBook == null) {
			return;
		}
		// Counts the trades; the most recent one is taken to be the last element, and the detail
		// rows show the first six, row 1 from index 0.
		int recordSize = tradeDetails.size();
		// A zero price marks an empty level of the order book, so both its price and its volume
		// are blanked; the other nine levels below follow the same pattern.
		if (0 == quote.sellPrice5) {
			sellPrice5View.setText("");
			sellVolume5View.setText("");
		} else {
			// Each level's price is coloured by comparing it with the previous close.
			int color = QuoteUtils.colorForCompare(quote.sellPrice5, quote.preClose);
			sellPrice5View.setTextColor(color);
			sellPrice5View.setText(QuoteUtils.formatDecimal(marketType, quote.sellPrice5));
			// Volumes are divided by 100 and truncated before display; 12,345 is shown as 123.
			sellVolume5View.setText(""
					+ (int) (this.quote.sellVolume5 / 100.0));
		}
		if (0 == quote.sellPrice4) {
			sellPrice4View.setText("");
			sellVolume4View.setText("");
		} else {
			int color = QuoteUtils.colorForCompare(quote.sellPrice4, quote.preClose);
			sellPrice4View.setTextColor(color);
			sellPrice4View.setText(QuoteUtils.formatDecimal(marketType, quote.sellPrice4));
			sellVolume4View.setText(""
					+ (int) (this.quote.sellVolume4 / 100.0));
		}
		if (0 == quote.sellPrice3) {
			sellPrice3View.setText("");
			sellVolume3View.setText("");
		} else {
			int color = QuoteUtils.colorForCompare(quote.sellPrice3, quote.preClose);
			sellPrice3View.setTextColor(color);
			sellPrice3View.setText(QuoteUtils.formatDecimal(marketType, quote.sellPrice3));
			sellVolume3View.setText(""
					+ (int) (this.quote.sellVolume3 / 100.0));
		}
		if (0 == quote.sellPrice2) {
			sellPrice2View.setText("");
			sellVolume2View.setText("");
		} else {
			int color = QuoteUtils.colorForCompare(quote.sellPrice2, quote.preClose);
			sellPrice2View.setTextColor(color);
			sellPrice2View.setText(QuoteUtils.formatDecimal(marketType, quote.sellPrice2));
			sellVolume2View.setText(""
					+ (int) (this.quote.sellVolume2 / 100.0));
		}
		if (0 == quote.sellPrice1) {
			sellPrice1View.setText("");
			sellVolume1View.setText("");
		} else {
			int color = QuoteUtils.colorForCompare(quote.sellPrice1, quote.preClose);
			sellPrice1View.setTextColor(color);
			sellPrice1View.setText(QuoteUtils.formatDecimal(marketType, quote.sellPrice1));
			sellVolume1View.setText(""
					+ (int) (this.quote.sellVolume1 / 100.0));
		}
		if (0 == quote.buyPrice1) {
			buyPrice1View.setText("");
			buyVolume1View.setText("");
		} else {
			int color = QuoteUtils.colorForCompare(quote.buyPrice1, quote.preClose);
			buyPrice1View.setTextColor(color);
			buyPrice1View.setText(QuoteUtils.formatDecimal(marketType, quote.buyPrice1));
			buyVolume1View.setText(""
					+ (int) (this.quote.buyVolume1 / 100.0));
		}
		if (0 == quote.buyPrice2) {
			buyPrice2View.setText("");
			buyVolume2View.setText("");
		} else {
			int color = QuoteUtils.colorForCompare(quote.buyPrice2, quote.preClose);
			buyPrice2View.setTextColor(color);
			buyPrice2View.setText(QuoteUtils.formatDecimal(marketType, quote.buyPrice2));
			buyVolume2View.setText(""
					+ (int) (this.quote.buyVolume2 / 100.0));
		}
		if (0 == quote.buyPrice3) {
			buyPrice3View.setText("");
			buyVolume3View.setText("");
		} else {
			int color = QuoteUtils.colorForCompare(quote.buyPrice3, quote.preClose);
			buyPrice3View.setTextColor(color);
			buyPrice3View.setText(QuoteUtils.formatDecimal(marketType, quote.buyPrice3));
			buyVolume3View.setText(""
					+ (int) (this.quote.buyVolume3 / 100.0));
		}
		if (0 == quote.buyPrice4) {
			buyPrice4View.setText("");
			buyVolume4View.setText("");
		} else {
			int color = QuoteUtils.colorForCompare(quote.buyPrice4, quote.preClose);
			buyPrice4View.setTextColor(color);
			buyPrice4View.setText(QuoteUtils.formatDecimal(marketType, quote.buyPrice4));
			buyVolume4View.setText(""
					+ (int) (this.quote.buyVolume4 / 100.0));
		}
		if (0 == quote.buyPrice5) {
			buyPrice5View.setText("");
			buyVolume5View.setText("");
		} else {
			int color = QuoteUtils.colorForCompare(quote.buyPrice5, quote.preClose);
			buyPrice5View.setTextColor(color);
			buyPrice5View.setText(QuoteUtils.formatDecimal(marketType, quote.buyPrice5));
			buyVolume5View.setText(""
					+ (int) (this.quote.buyVolume5 / 100.0));
		}
		// A high or low of zero or less is treated as missing and shown as "----"; the open and
		// previous close below have no such check.
		if (quote.high > 0) {
			maxView.setTextColor(QuoteUtils.colorForCompare(quote.high, quote.preClose));
			maxView.setText(QuoteUtils.formatDecimal(marketType, quote.high));
		} else {
			maxView.setText("----");
		}
		if (quote.low > 0) {
			minView.setTextColor(QuoteUtils.colorForCompare(quote.low, quote.preClose));
			minView.setText(QuoteUtils.formatDecimal(marketType, quote.low));
		} else {
			minView.setText("----");
		}
		// The previous close is compared with itself, which gives it the colour of an equal
		// comparison.
		openView.setTextColor(QuoteUtils.colorForCompare(quote.open, quote.preClose));
		openView.setText(QuoteUtils.formatDecimal(marketType, quote.open));
		yesterdayView.setTextColor(QuoteUtils.colorForCompare(quote.preClose, quote.preClose));
		yesterdayView.setText(QuoteUtils.formatDecimal(marketType, quote.preClose));
		// Uses the last element of the list for the latest-trade fields: time, price, volume and
		// direction.
		if (recordSize > 0) {
			tradeDetail = tradeDetails.get(recordSize - 1);
			int times = QuoteUtils.parseDigitsOrMinus(tradeDetail.time);
			// A time whose digits reach 150100 is replaced by "15:00:00", so a trade stamped
			// 15:02:30 (150230) shows as 15:00:00; -1 from parseDigitsOrMinus is excluded. The
			// time is written back into the shared TradeDetail object, so the change stays in the
			// list.
			if (times >= 150100 && times != -1) {
				tradeDetail.time = "15:00:00";
			}
			int color = QuoteUtils.colorForCompare(tradeDetail.lastPrice, quote.preClose);
			timeView.setText(QuoteUtils.pickTimeParts(tradeDetail.time, true, true, false));
			lastPriceView.setText(QuoteUtils.formatDecimal(marketType, tradeDetail.lastPrice));
			lastPriceView.setTextColor(color);
			dealCountView.setText(""
					+ (int) (tradeDetail.volume / 100.0));
			natureView.setTextColor(QuoteUtils.colorForDirection(tradeDetail.nature));
			natureView.setText(tradeDetail.nature);
		}
		// Rows 1 to 6 each read the matching list index and are drawn only when the list is long
		// enough; rows past the end keep whatever text they already had.
		if (recordSize > 0) {
			tradeDetail = tradeDetails.get(0);
			int times = QuoteUtils.parseDigitsOrMinus(tradeDetail.time);
			if (times >= 150100 && times != -1) {
				tradeDetail.time = "15:00:00";
			}
			detailTime1View.setText(QuoteUtils.pickTimeParts(tradeDetail.time, true, true, false));
			int color = QuoteUtils.colorForCompare(tradeDetail.lastPrice, quote.preClose);
			detailPrice1View.setText(QuoteUtils.formatDecimal(marketType, tradeDetail.lastPrice));
			detailPrice1View.setTextColor(color);
			detailVolume1View.setText(""
					+ (int) (tradeDetail.volume / 100.0));
			detailNature1View.setTextColor(QuoteUtils.colorForDirection(tradeDetail.nature));
			detailNature1View.setText(tradeDetail.nature);
		}
		if (recordSize > 1) {
			tradeDetail = tradeDetails.get(1);
			int times = QuoteUtils.parseDigitsOrMinus(tradeDetail.time);
			if (times >= 150100 && times != -1) {
				tradeDetail.time = "15:00:00";
			}
			detailTime2View.setText(QuoteUtils.pickTimeParts(tradeDetail.time, true, true, false));
			int color = QuoteUtils.colorForCompare(tradeDetail.lastPrice, quote.preClose);
			detailPrice2View.setText(QuoteUtils.formatDecimal(marketType, tradeDetail.lastPrice));
			detailPrice2View.setTextColor(color);
			detailVolume2View.setText(""
					+ (int) (tradeDetail.volume / 100.0));
			detailNature2View.setTextColor(QuoteUtils.colorForDirection(tradeDetail.nature));
			detailNature2View.setText(tradeDetail.nature);
		}
		if (recordSize > 2) {
			tradeDetail = tradeDetails.get(2);
			int times = QuoteUtils.parseDigitsOrMinus(tradeDetail.time);
			if (times >= 150100 && times != -1) {
				tradeDetail.time = "15:00:00";
			}
			detailTime3View.setText(QuoteUtils.pickTimeParts(tradeDetail.time, true, true, false));
			int color = QuoteUtils.colorForCompare(tradeDetail.lastPrice, quote.preClose);
			detailPrice3View.setText(QuoteUtils.formatDecimal(marketType, tradeDetail.lastPrice));
			detailPrice3View.setTextColor(color);
			detailVolume3View.setText(""
					+ (int) (tradeDetail.volume / 100.0));
			detailNature3View.setTextColor(QuoteUtils.colorForDirection(tradeDetail.nature));
			detailNature3View.setText(tradeDetail.nature);
		}
		if (recordSize > 3) {
			tradeDetail = tradeDetails.get(3);
			int times = QuoteUtils.parseDigitsOrMinus(tradeDetail.time);
			if (times >= 150100 && times != -1) {
				tradeDetail.time = "15:00:00";
			}
			detailTime4View.setText(QuoteUtils.pickTimeParts(tradeDetail.time, true, true, false));
			int color = QuoteUtils.colorForCompare(tradeDetail.lastPrice, quote.preClose);
			detailPrice4View.setText(QuoteUtils.formatDecimal(marketType, tradeDetail.lastPrice));
			detailPrice4View.setTextColor(color);
			detailVolume4View.setText(""
					+ (int) (tradeDetail.volume / 100.0));
			detailNature4View.setTextColor(QuoteUtils.colorForDirection(tradeDetail.nature));
			detailNature4View.setText(tradeDetail.nature);
		}
		if (recordSize > 4) {
			tradeDetail = tradeDetails.get(4);
			int times = QuoteUtils.parseDigitsOrMinus(tradeDetail.time);
			if (times >= 150100 && times != -1) {
				tradeDetail.time = "15:00:00";
			}
			detailTime5View.setText(QuoteUtils.pickTimeParts(tradeDetail.time, true, true, false));
			int color = QuoteUtils.colorForCompare(tradeDetail.lastPrice, quote.preClose);
			detailPrice5View.setText(QuoteUtils.formatDecimal(marketType, tradeDetail.lastPrice));
			detailPrice5View.setTextColor(color);
			detailVolume5View.setText(""
					+ (int) (tradeDetail.volume / 100.0));
			detailNature5View.setTextColor(QuoteUtils.colorForDirection(tradeDetail.nature));
			detailNature5View.setText(tradeDetail.nature);
		}
		if (recordSize > 5) {
			tradeDetail = tradeDetails.get(5);
			int times = QuoteUtils.parseDigitsOrMinus(tradeDetail.time);
			if (times >= 150100 && times != -1) {
				tradeDetail.time = "15:00:00";
			}
			detailTime6View.setText(QuoteUtils.pickTimeParts(tradeDetail.time, true, true, false));
			int color = QuoteUtils.colorForCompare(tradeDetail.lastPrice, quote.preClose);
			detailPrice6View.setText(QuoteUtils.formatDecimal(marketType, tradeDetail.lastPrice));
			detailPrice6View.setTextColor(color);
			detailVolume6View.setText(""
					+ (int) (tradeDetail.volume / 100.0));
			detailNature6View.setTextColor(QuoteUtils.colorForDirection(tradeDetail.nature));
			detailNature6View.setText(tradeDetail.nature);
		}
		// Each level is truncated to whole hundreds before summing, so the totals match the
		// volumes shown per level.
		int sellTotal = (int) (this.quote.sellVolume1 / 100.0)
				+ (int) (this.quote.sellVolume2 / 100.0)
				+ (int) (this.quote.sellVolume3 / 100.0)
				+ (int) (this.quote.sellVolume4 / 100.0)
				+ (int) (this.quote.sellVolume5 / 100.0);
		int buyTotal = (int) (this.quote.buyVolume1 / 100.0)
				+ (int) (this.quote.buyVolume2 / 100.0)
				+ (int) (this.quote.buyVolume3 / 100.0)
				+ (int) (this.quote.buyVolume4 / 100.0)
				+ (int) (this.quote.buyVolume5 / 100.0);
		// Bid total minus ask total: 300 on the buy side and 100 on the sell side give +200.
		int difference = buyTotal - sellTotal;
		commissionPoorView.setTextColor(QuoteUtils.colorForChange(difference));
		commissionPoorView.setText(QuoteUtils.formatDecimal(0, difference));
		// The same difference as a percentage of all listed volume; with 300 and 100 it is 200 /
		// 400 * 100 = 50, shown as "50.00%".
		float rate = (float) difference / (float) (sellTotal + buyTotal) * 100.0F;
		appointView.setTextColor(QuoteUtils.colorForChange(rate));
		appointView.setText(QuoteUtils.formatDecimal(2, rate) + "%");
		// Volume is shown in hundreds with Chinese unit suffixes: above 10^10 it is divided by
		// 10^10 and given the suffix for 10^8, above 10^6 it is divided by 10^6 and given the
		// suffix for 10^4, otherwise divided by 100 and truncated.
		if (quote.volume > 10000000000f) {
			volumeView.setText(QuoteUtils.formatDecimal(2, quote.volume / 10000000000f) + "亿");
		} else if (quote.volume > 1000000f) {
			volumeView.setText(QuoteUtils.formatDecimal(2, quote.volume / 1000000f) + "万");
		} else {
			volumeView.setText("" + (int) (quote.volume / 100.0));
		}

		// The amount is truncated to whole units of 10^8 or 10^4, with the matching suffix, once
		// it passes those sizes; smaller amounts are shown unscaled.
		if (quote.amount > 100000000f) {
			amountView.setText((int) (quote.amount / 100000000f) + "亿");
		} else if (quote.amount > 10000) {
			amountView.setText((int) (quote.amount / 10000f) + "万");
		} else {
			amountView.setText("" + quote.amount);
		}

		// The volume ratio needs K-line history; without it the field shows "----".
		if (klineJson != null && klineJson.length() > 0) {
			// Maps the quote's trade time to a count of elapsed units; zero means no elapsed time,
			// and the ratio is then shown as "----".
			float index = QuoteUtils.timeToIndex(quote.tradeTime);
			// The baseline is computed once per resume and cached in baselineVolume; a result of
			// zero leaves it to be tried again on the next redraw.
			if (baselineVolume <= 0) {
				long appointTime = 0;
				String openTime = quote.tradeDate;
				if (openTime != null) {
					String openAppoint = openTime.replaceAll("\\D+", "");
					// After non-digits are removed only digits can remain, so this match fails
					// only on an empty string, which keeps parseInt from being given one;
					// appointTime then stays 0.
					if (openAppoint.matches("[-0-9E]+$")) {
						appointTime = Integer.parseInt(openTime.replaceAll("\\D+", ""));
					}
				}
				baselineVolume = computeAverageVolume(klineJson, appointTime);
			}
			// With no baseline the ratio field is left unchanged.
			if (baselineVolume > 0) {
				if (index == 0F) {
					thanView.setText("----");
				} else {
					// Volume per elapsed unit today over the baseline per unit; with a baseline of
					// 50,000, a volume of 6,000,000 and an index of 60 the ratio is 100,000 /
					// 50,000 = 2.00.
					float than = (float) (quote.volume / index / baselineVolume);
					thanView.setTextColor(QuoteUtils.colorForCompare(than, 1));
					thanView.setText(QuoteUtils.formatDecimal(2, than));
				}
			}
		} else {
			thanView.setText("----");
		}
		// Outer and inner volume come from the totals parsed by VolumeParser, divided by 100 and
		// truncated like the other volumes.
		outerDiskView.setText("" + (int) (orderBook.buyVolumes / 100L));

		innerDiskView.setText("" + (int) (orderBook.sellVolumes / 100L));

		// The average price is the traded amount divided by the traded volume, coloured against
		// the previous close.
		float averagePrice = (float) (quote.amount / quote.volume);
		averagePriceView.setTextColor(QuoteUtils.colorForCompare(averagePrice, quote.preClose));
		averagePriceView.setText(QuoteUtils.formatDecimal(2, averagePrice));
		if (companyProfile != null) {
			// 换手率
			float stockTurnRate = 0;
			// Turnover is volume divided by currentCapital and then by 100; with no current
			// capital, or a result of zero, it shows "----".
			if (companyProfile.currentCapital != 0) {
				stockTurnRate = (float) (quote.volume / companyProfile.currentCapital / 100.0);
			}
			if (stockTurnRate != 0) {
				turnView.setText(QuoteUtils.formatDecimal(2, stockTurnRate) + "%");
			} else {
				turnView.setText("----");
			}
			// 市盈率
			float stockPeRate = 0;
			if (companyProfile.fourQuarterProfit != 0) {
				// P/E is price times totalCapital divided by fourQuarterProfit and then by 10000;
				// with zero profit, or a result of zero, it shows "----".
				stockPeRate = (float) (quote.price * companyProfile.totalCapital / companyProfile.fourQuarterProfit / 10000);
			}
			if (stockPeRate != 0) {
				peRatioView.setText(QuoteUtils.formatDecimal(2, stockPeRate));
			} else {
				peRatioView.setText("----");
			}
		} else {
			turnView.setText("----");
			peRatioView.setText("----");
		}

	}

	/**
	 * Averages the volume of up to five K-line entries, spread over 240 units
	 * per entry, as the baseline of the volume ratio.
	 * 
	 * @param json
	 * @param appointTime
	 *            the date whose entry is excluded from the baseline, or 0
	 *            for none
	 */
	private float computeAverageVolume(String json, long appointTime) {
		// Any JSON failure, such as a missing kList array, is printed and returns 0, which
		// refreshViews treats as no baseline.
		if (json != null) {
			try {
				JSONObject jo = new JSONObject(json);
				if (jo != null) {
					JSONArray array = jo.getJSONArray("kList");
					if (array != null) {// start to compute baseline
						int iLen = array.length();
						int numOfDays = 0;
						float totalVolume = 0;
						JSONObject snap = null;
						float volume = 0;
						// Entries are read in array order; the entry whose date equals appointTime
						// is skipped and not counted.
						for (int i = 0; i < iLen; i++) {
							snap = (JSONObject) array.get(i);
							if (snap != null) {
								kline = klineParser.parse(snap);
								volume = kline.volume;
								// excludes the appointed day
								if (kline.date != appointTime) {
									numOfDays++;
									totalVolume += volume;
								}
								// The loop stops once five entries are counted, so later entries
								// are ignored.
								if (numOfDays > 4) {
									break;
								}
							}
						}
						if (numOfDays == 0) {
							return 0;
						}
						// Each counted entry stands for 240 units; five entries totalling
						// 60,000,000 give 60,000,000 / 1,200 = 50,000 per unit.
						return totalVolume / (numOfDays * 240);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * Parses one detail response into quote, tradeDetails and orderBook, and updates the app's
	 * running flag; a parse error is thrown to loadQuote, which reports it as a failed load.
	 */
	void applyResponse(String json) throws JSONException {
		if (json != null) {
			JSONObject joCode = new JSONObject(json);
			// The quote sits under the stock's full code as its key; without that entry the
			// previous quote is kept.
			if (JsonParamUtil.hasNonEmptyString(joCode, fullCode)) {
				quote = quoteParser.parse(joCode.getJSONObject(fullCode));
			}
			if (JsonParamUtil.hasNonEmptyString(joCode, "details")) {
				if (tradeDetails != null) {
					// The list is replaced only when a details array is present, so a response
					// without details keeps the previous trades.
					JSONArray jaDetails = joCode.getJSONArray("details");
					int i = 0, iLen = jaDetails.length();
					List<TradeDetail> parsed = new ArrayList<TradeDetail>(iLen);
					for (; i < iLen; i++) {
						parsed.add(tradeDetailParser.parse(jaDetails.getJSONObject(i)));
					}
					tradeDetails = parsed;
				}
			}
			// The order-book totals are parsed from the top-level object on every call, with no
			// key check.
			orderBook = orderBookParser.parse(joCode);
			// The server's isRun value sets the MainApplication flag that startRefresh checks
			// before scheduling.
			if (JsonParamUtil.hasNonEmptyString(joCode, "isRun")) {
				MainApplication.setRunning(joCode.getBoolean("isRun"));
			}
		}
	}
}
