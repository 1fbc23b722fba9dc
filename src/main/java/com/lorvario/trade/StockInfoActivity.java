/*
 * Shows one holding passed in the extras, drawn first from the stored values. onCreate then shows
 * the progress dialog and starts StockInfoRequestTask on a new thread. Package-visible fields hold
 * what that task and StockInfoResultHandler use: the parsers, the handler, positionResult and
 * priceLoaded. loadHoldPrice fetches the quote on another thread and stores the price and zrsp. It
 * then posts showHold and dismissProgress to the main handler. showHold works out every derived
 * figure again on each call.
 */
package com.lorvario.trade;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.LorvarioApi;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.trade.entity.Hold;
import com.lorvario.trade.entity.TradeResponse;
import com.lorvario.trade.entity.parser.TradeParamsParser;
import com.lorvario.trade.entity.parser.TradeResponseParser;
import com.lorvario.trade.entity.parser.PositionItemParser;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONObject;

/**
 * 持仓明细: one holding of the broker account ("hold", with "asset_balance" and the quote's
 * "zrsp"), reloaded from the position query and priced with the latest quote.
 */
public class StockInfoActivity extends TJRBaseActionBarSwipeBackActivity {

	Hold hold;
	private String assetBalance;
	private double zrsp;
	TradeResponse positionResult;
	final TradeResponseParser resultParser = new TradeResponseParser();
	final TradeParamsParser jsonParser = new TradeParamsParser();
	final PositionItemParser holdParser = new PositionItemParser();
	final Handler handler = new Handler();
	final Runnable showPositionRunnable = new StockInfoResultHandler(this);
	boolean priceLoaded;
	private double currentPrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		// The holding, the total assets and the previous close must come from the extras.
		hold = extras.getParcelable("hold");
		assetBalance = extras.getString("asset_balance");
		zrsp = extras.getDouble("zrsp");
		setContentView(R.layout.trade_stock_info);
		showHold();
		showProgressDialog();
		new Thread(new StockInfoRequestTask(this)).start();
	}

	void showHold() {
		setTitle(hold.stockName + "(" + hold.stockCode + ")");
		// currentPrice stays 0 until a quote arrives, so the stored last price is shown until
		// then.
		double price = currentPrice > 0 ? currentPrice : hold.lastPrice;
		// The share counts are cast to long, which drops any fraction.
		text(R.id.tvHoldAmount, String.valueOf((long) hold.holdAmount));
		text(R.id.tvEnableAmount, String.valueOf((long) hold.enableAmount));
		text(R.id.tvCostPrice, AppUtils.formatDecimal(3, hold.costPrice));
		text(R.id.tvLastPrice, QuoteUtils.formatPriceByCode(hold.stockCode, price));
		text(R.id.tvMarketValue, AppUtils.formatAmountCompact(hold.marketValue));
		text(R.id.tvHoldIncome, AppUtils.getSignPrefix(hold.incomeBalance) + AppUtils.formatAmountCompact(hold.incomeBalance));
		text(R.id.tvProfitRatio, QuoteUtils.formatSignedDecimal(2, hold.profitRatio, true) + "%");
		// 仓位: the holding's share of the total assets
		double total = TextUtils.isEmpty(assetBalance) ? 0 : Double.parseDouble(assetBalance);
		// For example, a market value of 25000 against assets of 100000 gives formatPercent(0.25).
		// An empty or zero total shows "--".
		text(R.id.tvPosition, total > 0 ? AppUtils.formatPercent(hold.marketValue / total) : "--");
		// For example, a price of 10.5 against zrsp 10 shows +5.00%. Without a positive price and
		// previous close it shows "--".
		text(R.id.tvTodayRatio, zrsp > 0 && price > 0 ? QuoteUtils.formatSignedDecimal(2, (price - zrsp) / zrsp * 100, true) + "%" : "--");
	}

	private void text(int id, String value) {
		((TextView) findViewById(id)).setText(value);
	}

	/** 取最新价 (once) */
	void loadHoldPrice() {
		// The same key is used to read the quote back out of the reply.
		final String key = "s_" + AppUtils.marketCodeToPrefix(hold.exchangeType) + hold.stockCode;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject json = new JSONObject(LorvarioApi.getInstance().getStockRunByCodes(key));
					if (JsonParamUtil.hasNonEmptyString(json, key)) {
						JSONObject quote = json.getJSONObject(key);
						// A missing zjcj leaves 0, which makes showHold fall back to
						// hold.lastPrice.
						currentPrice = quote.optDouble("zjcj", 0);
						// When the quote has no zrsp, the value from the extras is kept.
						if (quote.has("zrsp"))
							zrsp = quote.optDouble("zrsp", zrsp);
					}
				} catch (Exception e) {
				}
				// priceLoaded is set even when the request fails, so the attempt counts as made.
				priceLoaded = true;
				// The views are updated only on the main thread, so the refresh is posted through
				// the handler.
				handler.post(new Runnable() {
					@Override
					public void run() {
						showHold();
						dismissProgress();
					}
				});
			}
		}).start();
	}

	void dismissProgress() {
		dismissProgressDialog();
	}
}
