/*
 * Drives a simulated order screen. loadAssets fetches money and holdings. Picking a stock clears
 * the inputs and fetches its quote in the background, and the buttons adjust price and amount.
 * confirmOrder then placeOrder send the order and reload the assets. tradeType is fixed before
 * onCreate, so the title, button text, picking source and tradable figure all follow it, and
 * showTradable refreshes the hint after each change.
 */
package com.lorvario.virualtrade;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.LorvarioApi;
import com.lorvario.http.tjrcpt.TjrTradeApi;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.quotation.entity.Quote;
import com.lorvario.quotation.entity.parser.QuoteParser;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.trade.BuyActivity;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.virualtrade.entity.EntrustResult;
import com.lorvario.virualtrade.entity.Hold;

import org.json.JSONObject;

/**
 * 模拟买入 (and, as StockSellActivity, 模拟卖出), opened from the simulated assets screen with no extras, on the
 * broker's buy layout: a stock is picked by its code (a sale picks from the holdings), its quote is shown, and
 * price and amount go to the simulated trade service (TjrTradeApi.entrust) after a confirm.
 */
public class StockBuyActivity extends TJRBaseActionBarSwipeBackActivity implements View.OnClickListener {
	/** 1 买入, 2 卖出 */
	int tradeType = 1;
	/**
	 * Null until a stock is picked. confirmOrder refuses to send an order without it.
	 */
	String stockCode;
	String stockName;
	/**
	 * Null while no quote for the current stock has arrived. Price, amount and level taps do
	 * nothing until it is set.
	 */
	Quote quote;
	/** The account's money and holdings (getHoldAssets) */
	EntrustResult assets;
	TextView tvStockName, tvTradableAmount;
	EditText etPrice, etAmount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_buy);
		// tradeType is already final here because a subclass sets it in its constructor, which
		// runs before onCreate.
		setTitle(tradeType == 1 ? "模拟买入" : "模拟卖出");
		tvStockName = (TextView) findViewById(R.id.tvStockName);
		tvTradableAmount = (TextView) findViewById(R.id.tvTradableAmount);
		etPrice = (EditText) findViewById(R.id.etPrice);
		etAmount = (EditText) findViewById(R.id.etAmount);
		((TextView) findViewById(R.id.btnBuyOrSell)).setText(tradeType == 1 ? "买入" : "卖出");
		findViewById(R.id.tvFive).setSelected(true);
		int[] ids = { R.id.tvDetails, R.id.tvFive, R.id.btnBuyOrSell, R.id.llPriceMinus, R.id.llPricePlus,
				R.id.llAmountMinus, R.id.llAmountPlus, R.id.tvHalf, R.id.tvOneThird, R.id.tvAll,
				R.id.llSelectStock, R.id.tvHoldStock, R.id.llDietingPrice, R.id.llZhangtingPrice,
				R.id.llCurrPrice, R.id.llBjw1, R.id.llBjw2, R.id.llBjw3, R.id.llBjw4, R.id.llBjw5,
				R.id.llSjw1, R.id.llSjw2, R.id.llSjw3, R.id.llSjw4, R.id.llSjw5 };
		// One listener serves every control, and onClick dispatches on the view id.
		for (int id : ids)
			findViewById(id).setOnClickListener(this);
		loadAssets();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// When buying, the selector asks for a code. When selling, it lists the holdings, just
		// like the holdings button.
		if (id == R.id.llSelectStock && tradeType == 1) {
			showStockPicker();
		} else if (id == R.id.llSelectStock || id == R.id.tvHoldStock) {
			showHoldings();
		} else if (id == R.id.btnBuyOrSell) {
			confirmOrder();
		} else if (id == R.id.tvFive || id == R.id.tvDetails) {
			findViewById(R.id.tvFive).setSelected(id == R.id.tvFive);
			findViewById(R.id.tvDetails).setSelected(id == R.id.tvDetails);
			findViewById(R.id.llFiveLevels).setVisibility(id == R.id.tvFive ? View.VISIBLE : View.GONE);
			findViewById(R.id.llQuoteDetails).setVisibility(id == R.id.tvDetails ? View.VISIBLE : View.GONE);
		} else if (quote == null) {
			return;
		} else if (id == R.id.llPriceMinus || id == R.id.llPricePlus) {
			// Steps from the typed price, or from the quote's price when the field is empty or not
			// positive: 10.00 becomes 10.01 on plus.
			double price = number(etPrice) > 0 ? number(etPrice) : quote.price;
			etPrice.setText(price(price + (id == R.id.llPricePlus ? 0.01 : -0.01)));
		} else if (id == R.id.llAmountMinus || id == R.id.llAmountPlus) {
			// Steps by 100 shares and never goes below 0: 50 minus 100 gives 0, not -50.
			etAmount.setText(String.valueOf(Math.max(0, (long) number(etAmount) + (id == R.id.llAmountPlus ? 100 : -100))));
		} else if (id == R.id.tvAll || id == R.id.tvHalf || id == R.id.tvOneThird) {
			long base = tradableAmount();
			int part = id == R.id.tvAll ? 1 : id == R.id.tvHalf ? 2 : 3;
			// Rounds down to whole 100-share lots: 1250 tradable with "half" gives 625, which
			// becomes 600. Selling all uses the exact count, including odd lots.
			etAmount.setText(String.valueOf(tradeType == 2 && part == 1 ? base : base / part / 100 * 100));
		} else {
			// 跌停、现价、涨停或五档之一: the price it shows, its last text, becomes the order's
			ViewGroup row = (ViewGroup) v;
			// The price is the row's last child. Text that does not parse as a number leaves the
			// price field unchanged.
			String price = ((TextView) row.getChildAt(row.getChildCount() - 1)).getText().toString();
			try {
				Double.parseDouble(price);
				etPrice.setText(price);
			} catch (NumberFormatException e) {
			}
		}
		// Runs after every branch that did not return, because a new price changes how much can be
		// bought.
		showTradable();
	}

	/** 买入时输入股票代码 */
	void showStockPicker() {
		BuyActivity.askStockCode(this, new BuyActivity.StockCodeListener() {
			@Override
			public void onStockCode(String code) {
				// The typed code also serves as the name until the quote supplies the real one.
				selectStock(code, code);
			}
		});
	}

	/** 从持仓中选股票 */
	void showHoldings() {
		// assets stays null until loadAssets answers, so an early tap also reports that there are
		// no holdings.
		if (assets == null || assets.holds.isEmpty()) {
			AppUtils.showShortToast("您当前没有持仓", this);
			return;
		}
		String[] names = new String[assets.holds.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = assets.holds.get(i).stockName + "(" + assets.holds.get(i).stockCode + ")";
		new AlertDialog.Builder(this).setTitle("我的持仓").setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				selectStock(assets.holds.get(which).stockCode, assets.holds.get(which).stockName);
			}
		}).show();
	}

	final void selectStock(final String code, String name) {
		stockCode = code;
		stockName = name;
		// The old quote and the fields are cleared first, so figures from the previous stock never
		// mix with the new one.
		quote = null;
		tvStockName.setText(name.equals(code) ? code : name + "(" + code + ")");
		etPrice.setText("");
		etAmount.setText("");
		tvTradableAmount.setText("");
		new BaseAsyncTask<Void, Void, Quote>() {
			@Override
			protected Quote doInBackground(Void... params) {
				try {
					String key = "s_" + code;
					// Asks for the key "s_" plus the code and reads the answer object under that
					// same key. Any failure, whether network or parsing, gives null.
					return new QuoteParser().parse(new JSONObject(LorvarioApi.getInstance().getStockRunByCodes(key)).getJSONObject(key));
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(Quote result) {
				super.onPostExecute(result);
				// A failure always shows a toast. A quote that arrives after the user has switched
				// to another stock is dropped.
				if (result == null)
					AppUtils.showShortToast("获取数据失败", StockBuyActivity.this);
				else if (code.equals(stockCode))
					showQuote(result);
			}
		}.executeTask();
	}

	void showQuote(Quote q) {
		quote = q;
		if (!TextUtils.isEmpty(q.name))
			stockName = q.name;
		tvStockName.setText(stockName + "(" + stockCode + ")");
		BuyActivity.showQuote(this, stockCode, q, new double[] { q.buyPrice1, q.buyPrice2, q.buyPrice3, q.buyPrice4,
				q.buyPrice5 }, new double[] { q.sellPrice1, q.sellPrice2, q.sellPrice3, q.sellPrice4, q.sellPrice5 });
		// The quote's price fills the field only when the user has not already typed a positive
		// price.
		if (number(etPrice) <= 0 && q.price > 0)
			etPrice.setText(price(q.price));
		showTradable();
	}

	/** 可买: the able money at the price, in whole lots; 可卖: the shares held less today's buys */
	long tradableAmount() {
		// Buying example: an able balance of 10000 at price 13 gives 769 shares, which rounds down
		// to 700; at 12.5 it gives exactly 800.
		if (tradeType == 1) {
			double price = number(etPrice);
			// With no assets, no trade account or no positive price, nothing can be bought, and
			// this also avoids dividing by zero.
			if (assets == null || assets.getTradeAccount() == null || price <= 0)
				return 0;
			return (long) (Double.parseDouble(assets.getTradeAccount().mAbleBalance) / price) / 100 * 100;
		}
		if (assets != null) {
			// Selling uses the first holding with the selected code. If none matches, the result
			// is 0.
			for (Hold hold : assets.holds) {
				if (hold.stockCode.equals(stockCode))
					return (long) (hold.amount - hold.todayBuyAmount);
			}
		}
		return 0;
	}

	void showTradable() {
		// The hint stays blank until a quote exists, even after the assets have loaded.
		if (quote != null)
			tvTradableAmount.setText((tradeType == 1 ? "可买" : "可卖") + tradableAmount() + "股");
	}

	void confirmOrder() {
		final String price = etPrice.getText().toString().trim();
		final String amount = etAmount.getText().toString().trim();
		// Only presence is checked, in this order. Price and amount are sent as the typed text.
		if (TextUtils.isEmpty(stockCode)) {
			AppUtils.showShortToast("请选择股票", this);
		} else if (TextUtils.isEmpty(price)) {
			AppUtils.showShortToast(tradeType == 1 ? "请输入买入价格" : "请输入卖出价格", this);
		} else if (TextUtils.isEmpty(amount)) {
			AppUtils.showShortToast(tradeType == 1 ? "请输入买入量" : "请输入卖出量", this);
		} else {
			new AlertDialog.Builder(this).setTitle(tradeType == 1 ? "确认买入" : "确认卖出")
					.setMessage(stockName + "(" + stockCode + ")\n委托价格：" + price + "\n委托数量：" + amount + "股")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Sends the price and amount captured when the dialog was built, not
							// whatever the fields hold when the user taps.
							placeOrder(price, amount);
						}
					}).setNegativeButton("取消", null).show();
		}
	}

	void placeOrder(final String price, final String amount) {
		// The code is captured now, so switching stocks during the request does not change what is
		// sent.
		final String code = stockCode;
		new TradeTask(this) {
			@Override
			String request() {
				return TjrTradeApi.getInstance().entrust(String.valueOf(getCurrentUserId()), code, price, amount,
						String.valueOf(tradeType));
			}

			@Override
			void onAnswer(EntrustResult result) {
				AppUtils.showShortToast(TextUtils.isEmpty(result.message) ? "委托已提交" : result.message, activity);
				// Only the amount is cleared. The price stays for the next order.
				etAmount.setText("");
				sendBroadcast(new Intent("TRADE_ACTION_NOTIFICATION_ENTRUSTORDER"));
				// Reloading updates able money and holdings, and with them the tradable hint.
				loadAssets();
			}
		}.executeTask();
	}

	/** 可用资金和持仓 */
	void loadAssets() {
		new TradeTask(this) {
			@Override
			String request() {
				return TjrTradeApi.getInstance().getHoldAssets(String.valueOf(getCurrentUserId()));
			}

			@Override
			void onAnswer(EntrustResult result) {
				// Keeps the whole answer, which tradableAmount and showHoldings read later.
				assets = result;
				showTradable();
			}
		}.executeTask();
	}

	private String price(double value) {
		return QuoteUtils.formatPriceByCode(stockCode, value);
	}

	/**
	 * Empty or unparsable text counts as 0, which callers treat as no value.
	 */
	private static double number(EditText field) {
		try {
			return Double.parseDouble(field.getText().toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
