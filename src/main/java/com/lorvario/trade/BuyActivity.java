/*
 * Order screen for buying or selling one stock through the broker. State is shared between a
 * single-thread executor and the UI thread. Background work (BuyInitTask, BuyQuoteLoader,
 * loadHoldInfo, parseQuote) fills holdAmount, the quote and the level prices. refresh() pushes
 * them to the views through handler posts. selectStock resets that state and restarts both loads.
 * Requests that need a reply on the UI thread, the 可买 query and the order itself, use TradeTask
 * subclasses, and the dialog classes call back into confirm and submit. The UI side reaches the
 * stock only through selectStock.
 */
package com.lorvario.trade;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.tjrcpt.AccountApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.quotation.entity.Quote;
import com.lorvario.quotation.entity.parser.QuoteParser;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.trade.entity.AccountInfo;
import com.lorvario.trade.entity.Hold;
import com.lorvario.trade.entity.TradeDetail;
import com.lorvario.trade.entity.TradeParams;
import com.lorvario.trade.entity.TradeResponse;
import com.lorvario.trade.entity.TradeReturnCodeEnum;
import com.lorvario.trade.entity.parser.TradeParamsParser;
import com.lorvario.trade.entity.parser.TradeResponseParser;
import com.lorvario.trade.entity.parser.EntrustBatchParser;
import com.lorvario.trade.entity.parser.AccountMoneyParser;
import com.lorvario.trade.entity.parser.PositionItemParser;
import com.lorvario.trade.support.TradeErrorHandler;
import com.lorvario.trade.support.TradePrefs;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.config.StockPrefs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 券商买入/卖出委托 ("type" 1 买入, 2 卖出): the stock is picked by code (buy) or from the holdings
 * (sell), its quote with five levels is shown, and the order goes to the broker after a confirm.
 */
public class BuyActivity extends TJRBaseActionBarSwipeBackActivity {

	/**
	 * 1 buys; any other value, in practice 2, sells. Many branches test only tradeType == 1.
	 */
	int tradeType = 1;
	String fullStockCode;
	String stockCode;
	String stockName;
	/** 市场前缀 sh / sz */
	String exchangeType;
	/**
	 * Always set equal to stockCode in selectStock; used to pick the price format.
	 */
	String quoteCode;
	Quote quote;
	/** 可买数量, -1 while unknown */
	long maxBuyAmount = -1;
	/** 可卖数量, -1 while unknown */
	double holdAmount = -1;
	AccountInfo accountInfo;

	TextView tvStockName;
	EditText etPrice;
	EditText etAmount;
	TextView tvTradableAmount;
	TextView tvLimitUpPrice;
	TextView tvLimitDownPrice;
	TextView tvCurrentPrice;
	TextView tvFive;
	TextView tvDetails;
	View fiveLevelsView;
	View detailsView;
	TextView tvBuy1Price, tvBuy2Price, tvBuy3Price, tvBuy4Price, tvBuy5Price;
	TextView tvSell1Price, tvSell2Price, tvSell3Price, tvSell4Price, tvSell5Price;
	/**
	 * Index i holds level i + 1. Written by parseQuote on the executor thread and read by refresh
	 * on the UI thread.
	 */
	private final double[] buyPrices = new double[5];
	private final double[] sellPrices = new double[5];

	/**
	 * Created with the activity on the main thread, so everything posted to it runs on the UI
	 * thread.
	 */
	final Handler handler = new Handler();
	/**
	 * refreshRunnable is posted after the hold amount loads. refreshTask is the delayed periodic
	 * one that onPause, onDestroy and selectStock remove.
	 */
	final Runnable refreshRunnable = new BuyRefreshRunnable(this);
	private final Runnable refreshTask = new BuyRefreshTask(this);
	/**
	 * One thread, so init tasks and quote loads run one at a time in the order submitted.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final TradeResponseParser responseParser = new TradeResponseParser();
	private final TradeParamsParser paramsParser = new TradeParamsParser();
	/**
	 * Each is cancelled before a new one of its kind starts and again in onDestroy.
	 */
	private BaseAsyncTask<Void, Void, TradeResponse> enableTask;
	private BaseAsyncTask<Void, Void, TradeResponse> orderTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getExtras() != null)
			tradeType = getIntent().getExtras().getInt("type", 1);
		setContentView(R.layout.trade_buy);
		setTitle(tradeType == 1 ? "买入" : "卖出");
		tvStockName = (TextView) findViewById(R.id.tvStockName);
		etPrice = (EditText) findViewById(R.id.etPrice);
		etAmount = (EditText) findViewById(R.id.etAmount);
		tvTradableAmount = (TextView) findViewById(R.id.tvTradableAmount);
		tvLimitUpPrice = (TextView) findViewById(R.id.tvLimitUpPrice);
		tvLimitDownPrice = (TextView) findViewById(R.id.tvLimitDownPrice);
		tvCurrentPrice = (TextView) findViewById(R.id.tvCurrentPrice);
		tvFive = (TextView) findViewById(R.id.tvFive);
		tvDetails = (TextView) findViewById(R.id.tvDetails);
		fiveLevelsView = findViewById(R.id.llFiveLevels);
		detailsView = findViewById(R.id.llQuoteDetails);
		tvBuy1Price = (TextView) findViewById(R.id.tvBuy1Price);
		tvBuy2Price = (TextView) findViewById(R.id.tvBuy2Price);
		tvBuy3Price = (TextView) findViewById(R.id.tvBuy3Price);
		tvBuy4Price = (TextView) findViewById(R.id.tvBuy4Price);
		tvBuy5Price = (TextView) findViewById(R.id.tvBuy5Price);
		tvSell1Price = (TextView) findViewById(R.id.tvSell1Price);
		tvSell2Price = (TextView) findViewById(R.id.tvSell2Price);
		tvSell3Price = (TextView) findViewById(R.id.tvSell3Price);
		tvSell4Price = (TextView) findViewById(R.id.tvSell4Price);
		tvSell5Price = (TextView) findViewById(R.id.tvSell5Price);
		((TextView) findViewById(R.id.btnBuyOrSell)).setText(tradeType == 1 ? "买入" : "卖出");
		tvFive.setSelected(true);
		BuyClickListener listener = new BuyClickListener(this);
		// One shared listener handles clicks on all of these views.
		int[] ids = { R.id.tvDetails, R.id.tvFive, R.id.btnBuyOrSell, R.id.llPriceMinus, R.id.llPricePlus,
				R.id.llAmountMinus, R.id.llAmountPlus, R.id.tvHalf, R.id.tvOneThird, R.id.tvAll,
				R.id.llSelectStock, R.id.tvHoldStock, R.id.llDietingPrice, R.id.llZhangtingPrice,
				R.id.llCurrPrice, R.id.llBjw1, R.id.llBjw2, R.id.llBjw3, R.id.llBjw4, R.id.llBjw5,
				R.id.llSjw1, R.id.llSjw2, R.id.llSjw3, R.id.llSjw4, R.id.llSjw5 };
		for (int id : ids) {
			// Every id must exist in trade_buy, or findViewById returns null and this line throws.
			findViewById(id).setOnClickListener(listener);
		}
		// At this point stockCode is still empty, so the hold lookup inside returns early for both
		// trade types.
		executor.execute(new BuyInitTask(this));
	}

	/** Takes the stock picked in the holdings list (result 1929 of request 1110). */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes, results and a null intent are ignored.
		if (requestCode == 1110 && resultCode == 1929 && data != null) {
			selectStock(data.getStringExtra("stock_fdm"), data.getStringExtra("stock_dm"),
					data.getStringExtra("stock_jc"), data.getStringExtra("exchange_type"));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only the periodic refresh is removed; work already on the executor keeps running.
		handler.removeCallbacks(refreshTask);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(refreshTask);
		AppUtils.cancelTask(enableTask);
		AppUtils.cancelTask(orderTask);
		// shutdownNow interrupts the running task and drops queued ones; refreshQuote checks
		// isShutdown so it adds no more afterwards.
		executor.shutdownNow();
		super.onDestroy();
	}

	/** 买入时输入股票代码 */
	void showStockPicker(View v) {
		askStockCode(this, new StockCodeListener() {
			@Override
			public void onStockCode(String code) {
				// Codes starting with 6, 5 or 9 get the sh prefix and all others sz; for example,
				// "600000" becomes "sh600000" and "000001" becomes "sz000001".
				String prefix = code.startsWith("6") || code.startsWith("5") || code.startsWith("9") ? "sh" : "sz";
				selectStock(prefix + code, code, null, prefix);
			}
		});
	}

	public interface StockCodeListener {
		void onStockCode(String code);
	}

	/** Asks for a stock code: a six-digit code goes to the listener, any other is refused with a message. */
	public static void askStockCode(final Activity activity, final StockCodeListener listener) {
		final EditText input = new EditText(activity);
		// Digits only on the keyboard; the length is still checked after trimming.
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		new AlertDialog.Builder(activity).setTitle("请输入股票代码").setView(input)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String code = input.getText().toString().trim();
						// Only the length is checked; for example, "12345" gets the toast and the
						// listener is not called.
						if (code.length() != 6)
							AppUtils.showShortToast("请输入6位股票代码", activity);
						else
							listener.onStockCode(code);
					}
				}).setNegativeButton("取消", null).show();
	}

	final void selectStock(String fullcode, String code, String name, String prefix) {
		// Name may be null for a code typed in; refresh later fills it from the quote.
		fullStockCode = fullcode;
		stockCode = code;
		stockName = name;
		exchangeType = prefix;
		quoteCode = code;
		// The quote and both amounts are cleared so refresh cannot show the previous stock's
		// figures while the new ones load.
		quote = null;
		maxBuyAmount = -1;
		holdAmount = -1;
		tvStockName.setText(TextUtils.isEmpty(name) ? code : name + "(" + code + ")");
		etPrice.setText("");
		etAmount.setText("");
		tvTradableAmount.setText("");
		// The pending periodic refresh is dropped before the new loads are queued.
		handler.removeCallbacks(refreshTask);
		executor.execute(new BuyInitTask(this));
		refreshQuote();
	}

	/** 可用资金 (background) */
	void loadAccountInfo() throws Exception {
		// Network and JSON errors propagate to the caller.
		TradeParams params = TradePrefs.loadParams(this);
		// On a refused reply or no "money" entry, accountInfo keeps its previous value.
		String result = AccountApi.getInstance().requestMoney(getApp().getClientId(), params.userId,
				params.sessionId, params.userToken, params.clientId, params.tjrToken);
		TradeResponse response = responseParser.parse(new JSONObject(result));
		if (response.isSuccess() && !TextUtils.isEmpty(response.data)) {
			JSONObject data = new JSONObject(response.data);
			if (JsonParamUtil.hasNonEmptyString(data, "money"))
				accountInfo = new AccountMoneyParser().parse(data.getJSONObject("money"));
		}
	}

	/** 当前股票的可卖数量 (background) */
	void loadHoldInfo() throws Exception {
		// Returning early leaves holdAmount at its current value, -1 right after selectStock.
		if (tradeType == 1 || TextUtils.isEmpty(stockCode))
			return;
		TradeParams params = TradePrefs.loadParams(this);
		String result = AccountApi.getInstance().requestPosition(getApp().getClientId(), params.userId,
				params.sessionId, params.userToken, params.clientId, params.tjrToken, "", stockCode);
		TradeResponse response = responseParser.parse(new JSONObject(result));
		// Stays 0 when the reply fails or no position matches. If several match, the last one
		// wins.
		double amount = 0;
		if (response.isSuccess() && !TextUtils.isEmpty(response.data)) {
			JSONObject data = new JSONObject(response.data);
			if (JsonParamUtil.hasNonEmptyString(data, "positions")) {
				JSONArray positions = data.getJSONArray("positions");
				for (int i = 0; i < positions.length(); i++) {
					Hold hold = new PositionItemParser().parse(positions.getJSONObject(i));
					if (stockCode.equals(hold.stockCode))
						amount = hold.enableAmount;
				}
			}
		}
		holdAmount = amount;
		// Written on the executor thread, then shown through the UI-thread handler.
		handler.post(refreshRunnable);
	}

	/** 解析行情 (background) */
	void parseQuote(String json, String fullcode) throws Exception {
		JSONObject root = new JSONObject(json);
		// Without an entry for the code, quote is left unchanged.
		if (!JsonParamUtil.hasNonEmptyString(root, fullcode))
			return;
		JSONObject data = root.getJSONObject(fullcode);
		Quote q = new QuoteParser().parse(data);
		for (int i = 0; i < 5; i++) {
			// Missing levels become 0, which showQuote displays as the novalue string.
			buyPrices[i] = data.optDouble("bjw" + (i + 1), 0);
			sellPrices[i] = data.optDouble("sjw" + (i + 1), 0);
		}
		// Assigned last, after both level arrays are filled.
		quote = q;
	}

	/** 再取一次行情 */
	void refreshQuote() {
		// Nothing is loaded before a stock is picked or after onDestroy.
		if (!TextUtils.isEmpty(fullStockCode) && !executor.isShutdown())
			executor.execute(new BuyQuoteLoader(this));
	}

	void startAutoRefresh() {
		handler.removeCallbacks(refreshTask);
		// The delay is the saved speed in seconds; for example, 5 gives 5000 ms. The earlier
		// pending copy is removed, so only one is ever queued.
		handler.postDelayed(refreshTask, StockPrefs.getSelectSpeed(this) * 1000L);
	}

	/** 刷新行情和可卖数量的显示 */
	void refresh() {
		// Shown only for a sell once the amount is known; -1 leaves the text as it is.
		if (tradeType != 1 && holdAmount >= 0)
			tvTradableAmount.setText("可卖" + (long) holdAmount + "股");
		if (quote == null)
			return;
		// Fills in the name when the stock was picked by code alone.
		if (TextUtils.isEmpty(stockName) && !TextUtils.isEmpty(quote.name)) {
			stockName = quote.name;
			tvStockName.setText(stockName + "(" + stockCode + ")");
		}
		showQuote(this, quoteCode, quote, buyPrices, sellPrices);
		// The price is filled only while the field is empty, so a price the user typed is never
		// overwritten.
		if (TextUtils.isEmpty(etPrice.getText().toString().trim()) && quote.price > 0) {
			String price = QuoteUtils.formatPriceByCode(quoteCode, quote.price);
			etPrice.setText(price);
			if (tradeType == 1)
				queryTradableAmount(AppUtils.prefixToMarketCode(exchangeType), stockCode, price, "0");
		}
	}

	/**
	 * Shows a quote on the trade_buy layout: the current price, the limit prices, the five levels on each
	 * side (买1-5 and 卖1-5) and the day's figures.
	 */
	public static void showQuote(Activity activity, String code, Quote quote, double[] buyPrices, double[] sellPrices) {
		// Text shown for a level whose price is 0.
		String novalue = activity.getString(R.string.novalue);
		((TextView) activity.findViewById(R.id.tvCurrentPrice))
				.setText(quote.price > 0 ? QuoteUtils.formatPriceByCode(code, quote.price) : "停牌");
		// 涨跌停价: 昨收上下 10%
		((TextView) activity.findViewById(R.id.tvLimitUpPrice))
				.setText(quote.preClose > 0 ? QuoteUtils.formatPriceByCode(code, quote.preClose * 1.1) : "--");
		((TextView) activity.findViewById(R.id.tvLimitDownPrice))
				.setText(quote.preClose > 0 ? QuoteUtils.formatPriceByCode(code, quote.preClose * 0.9) : "--");
		int[] buys = { R.id.tvBuy1Price, R.id.tvBuy2Price, R.id.tvBuy3Price, R.id.tvBuy4Price, R.id.tvBuy5Price };
		int[] sells = { R.id.tvSell1Price, R.id.tvSell2Price, R.id.tvSell3Price, R.id.tvSell4Price, R.id.tvSell5Price };
		for (int i = 0; i < 5; i++) {
			((TextView) activity.findViewById(buys[i]))
					.setText(buyPrices[i] > 0 ? QuoteUtils.formatPriceByCode(code, buyPrices[i]) : novalue);
			((TextView) activity.findViewById(sells[i]))
					.setText(sellPrices[i] > 0 ? QuoteUtils.formatPriceByCode(code, sellPrices[i]) : novalue);
		}
		((TextView) activity.findViewById(R.id.tvQuoteDetails)).setText("昨收 " + QuoteUtils.formatPriceByCode(code, quote.preClose)
				+ "  今开 " + QuoteUtils.formatPriceByCode(code, quote.open) + "  最高 "
				+ QuoteUtils.formatPriceByCode(code, quote.high) + "  最低 " + QuoteUtils.formatPriceByCode(code, quote.low));
	}

	/** 全部(0), 1/2(1), 1/3(2) of what can be bought or sold, in whole lots */
	void setAmountByPortion(int portion) {
		// The base is the broker's 可买 amount for a buy and the held 可卖 amount for a sell; -1
		// (unknown) and 0 both get the toast.
		double base = tradeType == 1 ? maxBuyAmount : holdAmount;
		if (base <= 0) {
			AppUtils.showShortToast(tradeType == 1 ? "可买数量为0" : "可卖数量为0", this);
			return;
		}
		long amount;
		if (portion == 0) {
			// "All" rounds a buy down to whole hundreds but keeps a sell exact; for example, 1234
			// gives 1200 for a buy and 1234 for a sell.
			amount = tradeType == 1 ? (long) base / 100 * 100 : (long) base;
		} else {
			// Divides by portion + 1 and then rounds down to hundreds; for example, base 1234 with
			// portion 2 gives 411.33, then 411, then 400.
			amount = (long) (base / (portion + 1)) / 100 * 100;
		}
		String text = String.valueOf(amount);
		etAmount.setText(text);
		// Moves the cursor to the end of the new text.
		etAmount.setSelection(text.length());
	}

	/** 可买数量 */
	void queryTradableAmount(final String market, final String code, final String price, final String prop) {
		// A new price replaces any 可买 query still running.
		AppUtils.cancelTask(enableTask);
		enableTask = new TradeTask() {
			@Override
			String request(TradeParams p) {
				return AccountApi.getInstance().requestEnableBuy(getApp().getClientId(), p.userId, p.sessionId,
						p.userToken, p.clientId, p.tjrToken, market, code, price, prop);
			}

			@Override
			void onData(JSONObject data) throws Exception {
				if (JsonParamUtil.hasNonEmptyString(data, "enable_amount")) {
					// The double is truncated; for example, 1234.0 becomes 1234.
					maxBuyAmount = (long) data.getDouble("enable_amount");
					// A reply without enable_amount leaves both the amount and the text as they
					// were.
					tvTradableAmount.setText("可买" + maxBuyAmount + "股");
				}
			}
		}.executeTask();
	}

	/** 卖出量不是100的整数倍时先确认 */
	void confirmOddLotSell() {
		BuyCommitDialog dialog = new BuyCommitDialog(this, this);
		dialog.setTitleText("提示");
		dialog.setMessageText("卖出数量不是100的整数倍，只能一次卖出零股，是否继续？");
		dialog.setCancelText("取消");
		dialog.setConfirmText("继续");
		dialog.show();
	}

	void commitOrder() {
		confirmOrder(etPrice.getText().toString().trim(), etAmount.getText().toString().trim());
	}

	void confirmOrder(String price, String amount) {
		// The amount goes to the dialog as well as into the message.
		BuyOrderConfirmDialog dialog = new BuyOrderConfirmDialog(this, this, amount);
		dialog.setTitleText(tradeType == 1 ? "确认买入" : "确认卖出");
		// stockName can still be null here when the quote has not yet supplied it.
		dialog.setMessageText(stockName + "(" + stockCode + ")\n委托价格：" + price + "\n委托数量：" + amount + "股");
		dialog.setCancelText("取消");
		dialog.setConfirmText("确定");
		dialog.show();
	}

	/** 下单, tag 为委托数量 */
	void placeOrder(final String market, final String code, final String price, final String prop,
			final int type, final String tag) {
		// Only one order request runs at a time; a new one cancels the previous.
		AppUtils.cancelTask(orderTask);
		orderTask = new TradeTask() {
			@Override
			String request(TradeParams p) {
				// type and tag are sent as the last two parameters of the entrust call.
				return AccountApi.getInstance().requestEntrustOrder(getApp().getClientId(), p.userId, p.sessionId,
						p.userToken, p.clientId, p.tjrToken, market, code, price, prop, String.valueOf(type), tag);
			}

			@Override
			void onData(JSONObject data) throws Exception {
				TradeDetail detail = new EntrustBatchParser().parse(data);
				// Without an entrust number, no dialog is shown and nothing changes.
				if (!TextUtils.isEmpty(detail.entrustNo)) {
					BuyCancelDialog dialog = new BuyCancelDialog(BuyActivity.this, BuyActivity.this);
					dialog.setTitleText("委托已提交");
					dialog.setMessageText("委托编号：" + detail.entrustNo);
					dialog.setCancelText("关闭");
					dialog.setConfirmText("确定");
					dialog.show();
					// The amount is cleared so the same order is not sent again by mistake.
					etAmount.setText("");
					// Notifies receivers of this action that an order was placed.
					sendBroadcast(new Intent("TRADE_ACTION_NOTIFICATION_ENTRUSTORDER"));
					handler.post(new BuyRunnable(BuyActivity.this));
				}
			}

			@Override
			void onError(TradeResponse response) {
				// A security-password error gets its own dialog; every other refusal uses the
				// default handler.
				if (TradeReturnCodeEnum.isSecurityPasswordError(response.resultCode)) {
					BuyErrorDialog dialog = new BuyErrorDialog(BuyActivity.this, BuyActivity.this);
					dialog.setTitleText("提示");
					dialog.setMessageText(response.message);
					dialog.setCancelText("取消");
					dialog.setConfirmText("确定");
					dialog.show();
				} else {
					super.onError(response);
				}
			}
		}.executeTask();
		// Shown after execute; TradeTask dismisses it in onPostExecute, which runs later on the UI
		// thread.
		showProgressDialog();
	}

	/** 下单之后重新取可卖数量 */
	void submit() {
		// Queued on the executor, after any load already waiting.
		executor.execute(new BuyInitTask(this));
	}

	/** A broker request with the saved session; the answer's data goes to onData on the UI thread. */
	abstract class TradeTask extends BaseAsyncTask<Void, Void, TradeResponse> {
		/**
		 * Set in doInBackground and read in onPostExecute, which runs after it.
		 */
		private Exception exception;

		/**
		 * Runs on the worker thread; the returned string is the raw JSON reply.
		 */
		abstract String request(TradeParams params);

		abstract void onData(JSONObject data) throws Exception;

		/**
		 * Subclasses may override to handle some codes themselves, as the order task does.
		 */
		void onError(TradeResponse response) {
			new TradeErrorHandler(BuyActivity.this, response.resultCode, response.message,
					getApp().getCurrentUser().getUserId()).handle();
		}

		@Override
		protected TradeResponse doInBackground(Void... params) {
			try {
				// The session is read on the worker thread here, just before the request.
				String result = request(TradePrefs.loadParams(BuyActivity.this));
				Log.d("result", "result==" + result);
				if (!TextUtils.isEmpty(result))
					return responseParser.parse(new JSONObject(result));
			} catch (Exception e) {
				exception = e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(TradeResponse response) {
			super.onPostExecute(response);
			// Dismissed on every outcome, even when no progress dialog was shown.
			dismissProgressDialog();
			if (response == null) {
				if (exception != null)
					HttpErrorHandler.handle(BuyActivity.this, exception);
			} else if (response.isSuccess()) {
				try {
					// A successful reply with empty data reaches neither handleUpdateJson nor
					// onData.
					if (!TextUtils.isEmpty(response.data)) {
						JSONObject data = new JSONObject(response.data);
						// The update is handled before onData sees the same object.
						AppUtils.handleUpdateJson(BuyActivity.this, data, paramsParser);
						onData(data);
					}
				} catch (Exception e) {
				}
			} else {
				onError(response);
			}
		}
	}
}
