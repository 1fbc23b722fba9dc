/*
 * Shows one gold contract's live quote, the user's cash, income and open orders, and lets the user
 * spend a ticket to open a position or settle an order. At startup GoldInfoCallback stores the
 * contract list, and requestMarketHq fills the header from the second contract's quote.
 * LoadHomeDataTask loads cash, share text, tickets, orderIds and orders into fields that the UI
 * thread reads after each task ends. While the page is resumed, the RefreshTimer repeatedly runs
 * MarketRefreshRunnable, which re-requests the quote and, when orderIds is non-empty, queries the
 * orders again. Buying or selling goes from the picker to the confirm dialog to UseTicketTask, and
 * a successful WeChat share goes through ShareResultReceiver to ShareUnlockTask; both end by
 * reloading the home data.
 */
package com.lorvario.goldexperience;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.chat.ChatAddDoodleActivity;
import com.lorvario.circle.CircleDragpicDoodleActivity;
import com.lorvario.goldexperience.adapter.GoldExperienceOrderAdapter;
import com.lorvario.goldexperience.dialog.TicketSelectDialog;
import com.lorvario.goldexperience.entity.OrderItem;
import com.lorvario.goldexperience.entity.Ticket;
import com.lorvario.goldexperience.entity.parser.OrderListParser;
import com.lorvario.goldexperience.entity.parser.TicketListParser;
import com.lorvario.hotnews.entity.ShareTypeEnum;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TjrCptService;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.widget.dialog.common.ConfirmDialog;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.social.ShareDispatcher;
import com.lorvario.util.AppUtils;
import com.lorvario.square.SquareSendActivity;
import com.lorvario.subpush.ReceiveMessage;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackObserverActivity;
import com.lorvario.upgold.helper.RefreshTimer;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;
import com.lorvario.web.CommonWebViewActivity;
import com.lorvario.wxapi.TjrWxReceiver;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.UPMarketJsCallback;
import com.velrodor.sdk.market.UPMarketManager;
import com.velrodor.sdk.market.UPMarketParam;
import com.velrodor.tradesdk.UPGoldTradeManager;
import com.velrodor.tradesdk.callback.UPGoldDataCallback;
import com.velrodor.tradesdk.callback.UPGoldResponse;
import com.velrodor.tradesdk.constant.UPGoldErrCode;
import com.velrodor.tradesdk.moudle.UPGoldMarketInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoldExperienceHomeActivity extends TJRBaseActionBarSwipeBackObserverActivity implements OnClickListener {
	private PullToRefreshListViewAutoLoadMore listLayout;
	private ListView listView;
	private LinearLayout buyButton;
	private LinearLayout sellButton;
	TextView titleView;
	TextView currentPriceView;
	ImageView arrowView;
	private TextView ticketCountView;
	TextView amountView;
	TextView rateView;
	TextView highPriceView;
	TextView lowPriceView;
	TextView openPriceView;
	TextView prevSettleView;
	TextView settlementPriceView;
	TextView dealAmountView;
	private TextView assetBalanceView;
	private TextView incomeView;
	private LinearLayout ticketLayout;
	private LinearLayout historyLayout;
	private LinearLayout withdrawLayout;
	/**
	 * Gets the close-order callback in onCreate; it is given fresh orders by LoadHomeDataTask and
	 * RefreshOrdersRunnable.
	 */
	GoldExperienceOrderAdapter adapter;

	/**
	 * Runs refreshOrdersRunnable after a successful order query; onPause drops its pending posts
	 * once the page is finishing.
	 */
	Handler handler = new Handler();
	ConfirmDialog ticketDialog;
	TicketSelectDialog ticketPicker;
	/**
	 * Replaced on background threads by LoadHomeDataTask and QueryOrdersTask, then read on the UI
	 * thread by refreshAsset and the adapter.
	 */
	ResultList<OrderItem> orders;
	/**
	 * Stays null until GoldInfoCallback receives at least two contracts; getMainContract reads
	 * index 1 of it.
	 */
	ArrayList<UPGoldMarketInfo> marketInfoList;
	/**
	 * Holds the latest quote and is null until the first response. showTicketPicker refuses to
	 * open while it is null, and the confirm dialog and PlaceOrderTask read nowPrice from it.
	 */
	UPMarketData marketData;
	/**
	 * String supplied by the server and sent back unchanged by QueryOrdersTask;
	 * MarketRefreshRunnable only starts a query while it is non-empty.
	 */
	String orderIds;
	/**
	 * Length of the last ticketList received; shown in the header and put into the result intent
	 * by finish.
	 */
	private int ticketCount = 0;
	/**
	 * The server's success flag from the last home load. It decides LoadHomeDataTask's result,
	 * which toast showTicketPicker shows, and whether finish sets result code 1929.
	 */
	private boolean ticketsEnabled = false;
	private double cash;
	/**
	 * Each field is set only when the home response carries it, so an absent key keeps the earlier
	 * value; share needs all three share fields to be non-empty.
	 */
	private String helpUrl, shareTitle, shareContent;
	String shareUrl;
	/**
	 * Started in onResume and stopped in onPause; it runs refreshCallback.
	 */
	private RefreshTimer goldQuoteManager;
	private TjrWxReceiver wxReceiver;
	private Bitmap screenshot;
	/**
	 * Each task field keeps the running task so its start method can cancel it before starting
	 * another of the same kind.
	 */
	private LoadHomeDataTask loadHomeTask;
	private UseTicketTask useTicketTask;
	private ShareUnlockTask shareUnlockTask;
	private QueryOrdersTask queryOrdersTask;
	private PlaceOrderTask placeOrderTask;

	private TicketListParser ticketParser;
	private OrderListParser orderParser;
	private ResultList<Ticket> tickets;

	/**
	 * Push messages get no handling on this page.
	 */
	@Override
	protected void onReceiveMessage(ReceiveMessage pushMessage) {
	}

	/**
	 * Builds the list and its header first, because the quote and home-data callbacks write into
	 * the header views, and only then starts the contract or quote request and a home load that
	 * shows a progress dialog.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gold_exp_activity_home);
		setupActionBarMenu();

		listLayout = (PullToRefreshListViewAutoLoadMore) findViewById(R.id.lvPullHold);
		listLayout.setFootTextColor(Color.BLACK);
		listLayout.setFootDividerEnable(false);
		listView = listLayout.getRefreshableView();
		// Close-order presses in a row reach startPlaceOrder through this listener, carrying the
		// row position and its item.
		adapter = new GoldExperienceOrderAdapter(this, this.new OnPlaceOrderListener());
		listLayout.setAdapter(adapter);
		listView.addHeaderView(this.createHeaderView());
		listLayout.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull refresh reloads without the progress dialog; LoadHomeDataTask then ends
				// the refresh animation instead.
				loadHomeData(false);
			}
		});

		buyButton = (LinearLayout) findViewById(R.id.btnBuy);
		sellButton = (LinearLayout) findViewById(R.id.btnSell);
		goldQuoteManager = new RefreshTimer();
		ticketParser = new TicketListParser();
		orderParser = new OrderListParser();

		buyButton.setOnClickListener(this);
		sellButton.setOnClickListener(this);
		this.loadMarketData();
		this.loadHomeData(true);
	}

	/**
	 * Inflates the header and keeps its views in fields for later updates; the ticket, history and
	 * withdraw rows send their clicks to onClick.
	 */
	private View createHeaderView() {
		View headerView = ViewUtil.inflate(this, R.layout.gold_exp_head_home);
		titleView = (TextView) headerView.findViewById(R.id.tvTitle);
		currentPriceView = (TextView) headerView.findViewById(R.id.tvCurrPrice);
		arrowView = (ImageView) headerView.findViewById(R.id.ivHomeArrow);
		ticketCountView = (TextView) headerView.findViewById(R.id.tvTicketCount);
		amountView = (TextView) headerView.findViewById(R.id.tvAmt);
		rateView = (TextView) headerView.findViewById(R.id.tvRate);
		highPriceView = (TextView) headerView.findViewById(R.id.tvZgcj);
		lowPriceView = (TextView) headerView.findViewById(R.id.tvZdcj);
		openPriceView = (TextView) headerView.findViewById(R.id.tvJrkp);
		prevSettleView = (TextView) headerView.findViewById(R.id.tvZrsp);
		settlementPriceView = (TextView) headerView.findViewById(R.id.tvySettlementPrice);
		dealAmountView = (TextView) headerView.findViewById(R.id.tvdealAmount);

		assetBalanceView = (TextView) headerView.findViewById(R.id.tvAssetBalance);
		incomeView = (TextView) headerView.findViewById(R.id.tvIncome);
		ticketLayout = (LinearLayout) headerView.findViewById(R.id.llTicket);
		historyLayout = (LinearLayout) headerView.findViewById(R.id.llHistory);
		withdrawLayout = (LinearLayout) headerView.findViewById(R.id.llTixian);
		ticketLayout.setOnClickListener(this);
		historyLayout.setOnClickListener(this);
		withdrawLayout.setOnClickListener(this);
		return headerView;
	}

	/**
	 * Places the about and share items in the inherited action bar as a custom view aligned to the
	 * right, so their clicks also reach onClick.
	 */
	protected void setupActionBarMenu() {
		View view = ViewUtil.inflate(this, R.layout.gold_exp_home_menu);
		LinearLayout about = (LinearLayout) view.findViewById(R.id.llAboutGoldExp);
		LinearLayout share = (LinearLayout) view.findViewById(R.id.llShare);
		about.setOnClickListener(this);
		share.setOnClickListener(this);

		ActionBar.LayoutParams params = new ActionBar.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		actionBar.setCustomView(view, params);
	}

	/**
	 * Returns at once until the contract list has a second entry. setCode is parsed with
	 * Short.parseShort, which throws NumberFormatException if it is not a decimal number that fits
	 * in a short.
	 */
	final void requestMarketHq() {
		if (getMainContract() == null) {
			return;
		}

		UPMarketParam param = new UPMarketParam(Short.parseShort(getMainContract().setCode),
				getMainContract().code);
		UPMarketManager.requestStockHq(getApp(), param, new UPMarketJsCallback() {
			@Override
			public void onRsponse(UPMarketData params) {
				// A null response leaves the previous quote and header as they are.
				if (params == null) {
					return;
				} else {
					marketData = params;
				}

				// Any exception while filling the header is swallowed, so a half-filled header
				// keeps its other values.
				try {
					// Decimal places for prices: 0 for the Ag(T+D) contract, otherwise 2.
					int digits = getOrderType();
					titleView.setText(marketData.name);
					currentPriceView.setText(QuoteUtils.formatSignedDecimal(digits, marketData.nowPrice, false));
					amountView.setText(QuoteUtils.formatSignedDecimal(digits, marketData.nowPrice - marketData.yClosePrice, true));
					double rate = marketData.yClosePrice > 0 ? (marketData.nowPrice - marketData.yClosePrice)
							/ marketData.yClosePrice : 0;
					rateView.setText(QuoteUtils.formatSignedDecimal(2, rate * 100, true) + "%");
					rateView.setTextColor(AppUtils.getChangeTextColor(GoldExperienceHomeActivity.this, rate));
					highPriceView.setText(QuoteUtils.formatSignedDecimal(digits, marketData.highPrice, false));
					lowPriceView.setText(QuoteUtils.formatSignedDecimal(digits, marketData.lowPrice, false));
					openPriceView.setText(QuoteUtils.formatSignedDecimal(digits, marketData.openPrice, false));
					prevSettleView.setText(QuoteUtils.formatSignedDecimal(digits, marketData.ySettlementPrice, false));
					// This view shows the quote's average price.
					settlementPriceView.setText(QuoteUtils.formatSignedDecimal(digits, marketData.avgPrice, false));
					dealAmountView.setText(QuoteUtils.formatSignedDecimal(0, marketData.dealVol, false));
				} catch (Exception e) {
				}
			}

			@Override
			public void onFail(Exception params) {
				String errMsg = params != null && !TextUtils.isEmpty(params.getMessage()) ? params.getMessage() : "网络不给力";
				AppUtils.showShortToast(errMsg, GoldExperienceHomeActivity.this);
				finish();
			}
		});
	}

	/**
	 * The first call fetches the contract list, and its callback then requests the quote; once the
	 * list is held, the call goes straight to the quote.
	 */
	final void loadMarketData() {
		if (marketInfoList == null || marketInfoList.size() == 0) {
			UPGoldTradeManager tradeManager = UPGoldTradeManager.getTradeManager(getApp());
			tradeManager.upGoldQueryGoldInfo(new GoldInfoCallback(this));
		} else {
			requestMarketHq();
		}
	}

	/**
	 * Buy opens the picker with direction 1 and sell with -1. Withdraw and share both use request
	 * code 1110, and onActivityResult tells them apart by the result code.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBuy:
			showTicketPicker(1);
			break;
		case R.id.btnSell:
			showTicketPicker(-1);
			break;
		case R.id.llTicket:
			IntentUtil.startActivity(this, GoldExperienceMyTicketsActivity.class);
			break;
		case R.id.llHistory:
			IntentUtil.startActivity(this, GoldExperienceIncomeRecordActivity.class);
			break;
		case R.id.llTixian:
			IntentUtil.startActivityForResult(this, new Intent(this, GoldExperienceWithdrawActivity.class), 1110);
			break;
		case R.id.llAboutGoldExp:
			// The about item does nothing until a home load has delivered helpUrl.
			if (!TextUtils.isEmpty(helpUrl)) {
				Bundle bundle = new Bundle();
				bundle.putString("urls", helpUrl);
				bundle.putString("title", "关于黄金体验盘");
				IntentUtil.startActivity(this, CommonWebViewActivity.class, bundle);
			}
			break;
		case R.id.llShare:
			AppUtils.startShareActivity(this, ShareTypeEnum.UPGOLD.type(), 1110);
			break;
		}
	}

	/**
	 * Request 1110 with RESULT_OK reloads the home data. Result 1929 carries a type extra that
	 * picks a share target: 0 circle, 1 chat, 2 square, 3 and 4 WeChat with the flag false or
	 * true, 5 a shared view with the user's name.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1110 && resultCode == RESULT_OK) {
			this.loadHomeData(true);
		} else if (requestCode == 1110 && resultCode == 1929) {
			// The window is captured before the extras are checked, so a screenshot is taken even
			// when data is null and nothing is shared.
			screenshot = AppUtils.captureViewBitmap(getWindow().getDecorView());
			if (screenshot != null && data != null) {
				switch (data.getIntExtra("type", -1)) {
				case 0:
					Bundle circleBundle = new Bundle();
					circleBundle.putInt("type", 1);
					circleBundle.putByteArray("bitmap", AppUtils.bitmapToPngBytes(screenshot));
					IntentUtil.startActivity(this, CircleDragpicDoodleActivity.class, circleBundle);
					break;
				case 1:
					Bundle chatBundle = new Bundle();
					chatBundle.putByteArray("bitmap", AppUtils.bitmapToPngBytes(screenshot));
					IntentUtil.startActivity(this, ChatAddDoodleActivity.class, chatBundle);
					break;
				case 2:
					Bundle squareSendBundle = new Bundle();
					squareSendBundle.putByteArray("bitmap", AppUtils.bitmapToPngBytes(screenshot));
					IntentUtil.startActivity(this, SquareSendActivity.class, squareSendBundle);
					break;
				case 3:
					this.share(false);
					break;
				case 4:
					this.share(true);
					break;
				case 5:
					ShareDispatcher.getInstance().shareView(this, "快来看看我的商品收益!", getWindow().getDecorView(), null,
							getApp().getCurrentUser().getName());
					break;
				}
			}
		}
	}

	/**
	 * Does nothing unless all three share fields are non-empty. The result receiver is created and
	 * registered only on the first share and then reused, so that a successful share can trigger
	 * the ticket unlock.
	 */
	private void share(boolean isTimelineCb) {
		if (this.isShareInfoMissing()) {
			return;
		}
		ShareDispatcher.getInstance().shareToWeChat(
				this,
				shareContent,
				shareTitle,
				isTimelineCb,
				BitmapFactory.decodeResource(getResources(), R.drawable.ic_applogo),
				shareUrl);
		if (wxReceiver == null) {
			wxReceiver = this.new ShareResultReceiver();
			wxReceiver.register(this);
		}
	}

	private boolean isShareInfoMissing() {
		return TextUtils.isEmpty(shareUrl) || TextUtils.isEmpty(shareTitle) || TextUtils.isEmpty(shareContent);
	}

	/**
	 * Restarts the periodic quote refresh on every resume; onPause stops it, so no refresh runs
	 * while the page is hidden.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (goldQuoteManager != null) {
			goldQuoteManager.start(getApp(), refreshCallback);
		}
	}

	/**
	 * Built by a field initializer, so it exists before onCreate and holds this activity for the
	 * timer.
	 */
	private Runnable refreshCallback = new MarketRefreshRunnable(this);

	/**
	 * Although named as an order type, this returns a count of decimal places: 0 when the main
	 * contract's code is Ag(T+D), else 2, and also 2 when no contract is loaded.
	 */
	final int getOrderType() {
		return this.getMainContract() != null && "Ag(T+D)".equals(this.getMainContract().code) ? 0 : 2;
	}

	// The contract shown on this page is the second one of the list
	private UPGoldMarketInfo getMainContract() {
		// With a null list or fewer than two entries it returns null, and callers stop early.
		return marketInfoList != null && marketInfoList.size() > 1 ? marketInfoList.get(1) : null;
	}

	/**
	 * Stops the timer on every pause. Only when the activity is finishing does it clear pending
	 * handler posts and unregister the share receiver, and any exception in that cleanup is
	 * swallowed.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (goldQuoteManager != null) {
			goldQuoteManager.stop();
		}
		try {
			if (this.isFinishing()) {
				if (handler != null) {
					handler.removeCallbacksAndMessages(null);
				}
				if (wxReceiver != null) {
					unregisterReceiver(wxReceiver);
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Cancels a load still in flight before starting a new one; isShowDialog chooses between the
	 * progress dialog and ending the pull refresh when the task finishes.
	 */
	private void loadHomeData(boolean isShowDialog) {
		AppUtils.cancelTask(this.loadHomeTask);
		this.loadHomeTask = (LoadHomeDataTask) new LoadHomeDataTask(isShowDialog).start(new Void[0]);
	}

	/**
	 * Needs both tickets and a quote. If either is absent, the toast depends on ticketsEnabled:
	 * the first text when the server enabled tickets but none are left, the second when no usable
	 * data was loaded. The picker is built once and given the current tickets and direction each
	 * time.
	 */
	protected void showTicketPicker(int direction) {
		if (tickets == null || tickets.size() == 0 || marketData == null) {
			String message = ticketsEnabled ? "无体验券可用" : "未获取到数据";
			AppUtils.showShortToast(message, this);
			return;
		}

		if (ticketPicker == null) {
			ticketPicker = this.new TicketPickerDialog(this);
		}
		ticketPicker.setTickets(tickets, direction);
		if (!ticketPicker.isShowing()) {
			ticketPicker.show();
		}
	}

	/**
	 * A new dialog is built on every call and cannot be cancelled, so only its two buttons close
	 * it; the message holds the ticket name and a text chosen by whether direction is 1.
	 */
	protected void showConfirmDialog(Ticket ticket, int direction) {
		ticketDialog = this.new UseTicketConfirmDialog(this, ticket, direction);
		ticketDialog.setCancelable(false);
		ticketDialog.setTitleText("建仓确认");
		String dir = direction == 1 ? "买涨" : "买跌";
		ticketDialog.setMessageText("确定使用<" + ticket.name + ">这张券" + dir + "?");
		ticketDialog.setNegativeText("取消");
		ticketDialog.setPositiveText("买入");
		if (!ticketDialog.isShowing()) {
			ticketDialog.show();
		}
	}

	class LoadHomeDataTask extends BaseAsyncTask<Void, Void, Boolean> {
		private Exception exception;
		private boolean showLoading;

		public LoadHomeDataTask(boolean showLoading) {
			super();
			this.showLoading = showLoading;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (showLoading) {
				showProgressDialog();
			}
		}

		/**
		 * Runs off the UI thread and writes the activity fields directly; onPostExecute reads them
		 * afterwards on the UI thread. The returned value is the server's success flag.
		 */
		@Override
		protected Boolean doInBackground(Void... params) {
			boolean success = false;
			try {
				String result = TjrCptService.getInstance().getHomeInfo(String.valueOf(getCurrentUserId()));

				Log.d("result", "result==" + result);

				if (!TextUtils.isEmpty(result)) {
					JSONObject json = new JSONObject(result);
					// The success flag is read only when the key holds a non-empty value, and the
					// data object only when success is true.
					if (JsonParamUtil.hasNonEmptyString(json, "success")) {
						ticketsEnabled = json.getBoolean("success");
						if (ticketsEnabled && JsonParamUtil.hasNonEmptyString(json, "data")) {
							JSONObject object = json.getJSONObject("data");
							if (JsonParamUtil.hasNumberString(object, "cash")) {
								cash = object.getDouble("cash");
							}
							if (JsonParamUtil.hasNonEmptyString(object, "helpUrl")) {
								helpUrl = object.getString("helpUrl");
							}
							if (JsonParamUtil.hasNonEmptyString(object, "shareTitle")) {
								shareTitle = object.getString("shareTitle");
							}
							if (JsonParamUtil.hasNonEmptyString(object, "shareUrl")) {
								shareUrl = object.getString("shareUrl");
							}
							if (JsonParamUtil.hasNonEmptyString(object, "shareContent")) {
								shareContent = object.getString("shareContent");
							}

							// Existing tickets are cleared first, so a response without ticketList
							// leaves the picker with nothing to show.
							if (tickets != null) {
								tickets.clear();
							}

							if (JsonParamUtil.hasNonEmptyString(object, "ticketList")) {
								JSONArray array = object.getJSONArray("ticketList");
								ticketCount = array.length();
								tickets = ticketParser.parse(array);
							}

							if (JsonParamUtil.hasNonEmptyString(object, "orderIds")) {
								orderIds = object.getString("orderIds");
							}

							// Orders are cleared the same way, so an order list absent from the
							// response empties the list on screen.
							if (orders != null) {
								orders.clear();
							}

							if (JsonParamUtil.hasNonEmptyString(object, "orderList")) {
								orders = orderParser.parse(object.getJSONArray("orderList"));
							}
						}
					}
				}
				// An empty response leaves ticketsEnabled unchanged, so the result then repeats
				// the previous load's flag.
				success = ticketsEnabled;
			} catch (Exception e) {
				exception = e;
				success = false;
			}
			return success;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (showLoading) {
				dismissProgressDialog();
			} else {
				listLayout.onRefreshComplete();
			}
			if (result) {
				assetBalanceView.setText(AppUtils.formatTwoDecimals(cash));
				adapter.setOrders(orders);
				refreshAsset();

				// The first three characters stay uncoloured and the span covers the bracketed
				// count. Example: ticketCount 3 gives a four-character bracket, so indices 3 to 7
				// are coloured.
				if (ticketCount > 0) {
					String text = "(" + ticketCount + "张)";
					SpannableString ss = new SpannableString("体验券" + text);
					ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c00a1f2)), 3, text.length() + 3,
							Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					ticketCountView.setText(ss);
				} else {
					ticketCountView.setText("体验券");
				}
			} else {
				// A false server flag with no exception ends silently; only exceptions reach the
				// error handler.
				if (exception != null) {
					HttpErrorHandler.handle(GoldExperienceHomeActivity.this, exception);
				}
			}
		}
	}

	/**
	 * Asks the server to use one ticket at the given price, direction (1 or -1) and lot count.
	 */
	class UseTicketTask extends BaseAsyncTask<Void, Void, Boolean> {
		private String message;
		private Exception exception;
		private long ticketId;
		private double price;
		private int direction;
		private int lots;

		public UseTicketTask(long ticketId, double price, int direction, int lots) {
			super();
			this.ticketId = ticketId;
			this.price = price;
			this.direction = direction;
			this.lots = lots;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean success = false;
			try {
				String result = TjrCptService.getInstance().useTicket(String.valueOf(getCurrentUserId()), ticketId, price, direction, lots);

				Log.d("result", "result==" + result);

				if (!TextUtils.isEmpty(result)) {
					JSONObject json = new JSONObject(result);
					if (JsonParamUtil.hasNonEmptyString(json, "success")) {
						success = json.getBoolean("success");
					}
					if (JsonParamUtil.hasNonEmptyString(json, "msg")) {
						message = json.getString("msg");
					}
				}
			} catch (Exception e) {
				exception = e;
				success = false;
			}
			return success;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The server's message is shown whether or not the request succeeded, and success
			// reloads the page with a progress dialog so the new order appears.
			if (!TextUtils.isEmpty(message)) {
				AppUtils.showShortToast(message, GoldExperienceHomeActivity.this);
			}
			if (result) {
				loadHomeData(true);
			} else {
				if (exception != null) {
					HttpErrorHandler.handle(GoldExperienceHomeActivity.this, exception);
				}
			}
		}
	}

	/**
	 * Asks the server to unlock a ticket after a share; the outcome is ignored and the home data
	 * reloads in every case.
	 */
	class ShareUnlockTask extends BaseAsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean success = false;
			try {
				String result = TjrCptService.getInstance().unlockTicketByShare(String.valueOf(getCurrentUserId()));

				Log.d("result", "UpLockTicketShareTask result==" + result);

				if (!TextUtils.isEmpty(result)) {
					JSONObject json = new JSONObject(result);
					if (JsonParamUtil.hasNonEmptyString(json, "success")) {
						success = json.getBoolean("success");
					}
				}
			} catch (Exception e) {
				success = false;
			}
			return success;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			loadHomeData(true);
		}
	}

	/**
	 * Refreshes the stored orders for the current orderIds; the response may replace orderIds for
	 * the next query.
	 */
	class QueryOrdersTask extends BaseAsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean success = false;
			try {
				String result = TjrCptService.getInstance().queryOrders(String.valueOf(getCurrentUserId()), orderIds);

				if (!TextUtils.isEmpty(result)) {
					JSONObject json = new JSONObject(result);
					if (JsonParamUtil.hasNonEmptyString(json, "success")) {
						success = json.getBoolean("success");
						if (success && JsonParamUtil.hasNonEmptyString(json, "data")) {
							JSONObject object = json.getJSONObject("data");
							if (JsonParamUtil.hasNonEmptyString(object, "orderIds")) {
								orderIds = object.getString("orderIds");
							}

							if (orders != null) {
								orders.clear();
							}

							if (JsonParamUtil.hasNonEmptyString(object, "orderList")) {
								orders = orderParser.parse(object.getJSONArray("orderList"));
							}
						}
					}
				}
			} catch (Exception e) {
				success = false;
			}
			return success;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				// Posted through the handler, so a page that is finishing drops it in onPause.
				handler.post(refreshOrdersRunnable);
			}
		}
	}

	/**
	 * Sends the order's id and amount with the current quote price and trade date; position is the
	 * row index in the adapter.
	 */
	class PlaceOrderTask extends BaseAsyncTask<Void, Void, Boolean> {
		int position;
		OrderItem orderItem;
		String message;
		Exception exception;

		public PlaceOrderTask(int position, OrderItem orderItem) {
			super();
			this.position = position;
			this.orderItem = orderItem;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean success = false;
			try {
				String result = TjrCptService.getInstance().placeOrder(String.valueOf(getCurrentUserId()), orderItem.orderId,
						orderItem.amount, marketData.nowPrice, marketData.tradeDate);

				if (!TextUtils.isEmpty(result)) {
					JSONObject json = new JSONObject(result);
					if (JsonParamUtil.hasNonEmptyString(json, "success")) {
						success = json.getBoolean("success");
					}
					if (JsonParamUtil.hasNonEmptyString(json, "msg")) {
						message = json.getString("msg");
					}
				}
			} catch (Exception e) {
				exception = e;
				success = false;
			}
			return success;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			AppUtils.showShortToast(message, GoldExperienceHomeActivity.this);
			if (result) {
				// On success the income is reset to zero and the row removed right away, and the
				// following reload then replaces both.
				incomeView.setText(QuoteUtils.formatSignedDecimal(2, 0.00, true));
				incomeView.setTextColor(AppUtils.getChangeTextColor(GoldExperienceHomeActivity.this, 0.00));
				adapter.removeAt(position);
				adapter.notifyDataSetChanged();
				loadHomeData(true);
			} else {
				if (exception != null) {
					HttpErrorHandler.handle(GoldExperienceHomeActivity.this, exception);
				}
			}
		}
	}

	/**
	 * Adds only positive profits. Example: profits 12.5, -3 and 4 give 16.5, and the balance shows
	 * cash + 16.5. With no orders the balance is left alone and the income shows 0.
	 */
	final void refreshAsset() {
		double earn = 0;
		if (orders != null && orders.size() > 0) {
			for (OrderItem orderItem : orders) {
				earn += orderItem.profit > 0 ? orderItem.profit : 0;
			}
			assetBalanceView.setText(AppUtils.formatTwoDecimals(cash + earn));
		}
		incomeView.setText(QuoteUtils.formatSignedDecimal(2, earn, true));
		incomeView.setTextColor(AppUtils.getChangeTextColor(this, earn));
	}

	/**
	 * This and the next three starters cancel the previous task of the same kind first, so at most
	 * one of each kind is running.
	 */
	final void startUseTicket(long ticketId, double price, int direction, int lots) {
		AppUtils.cancelTask(this.useTicketTask);
		this.useTicketTask = (UseTicketTask) new UseTicketTask(ticketId, price, direction, lots).start(new Void[0]);
	}

	private void startPlaceOrder(int position, OrderItem orderItem) {
		AppUtils.cancelTask(this.placeOrderTask);
		this.placeOrderTask = (PlaceOrderTask) new PlaceOrderTask(position, orderItem).start(new Void[0]);
	}

	final void startShareUnlock() {
		AppUtils.cancelTask(this.shareUnlockTask);
		this.shareUnlockTask = (ShareUnlockTask) new ShareUnlockTask().start(new Void[0]);
	}

	final void startQueryOrders() {
		AppUtils.cancelTask(this.queryOrdersTask);
		this.queryOrdersTask = (QueryOrdersTask) new QueryOrdersTask().start(new Void[0]);
	}

	/**
	 * One shared instance, so the handler can drop all of its pending posts in one call.
	 */
	private Runnable refreshOrdersRunnable = this.new RefreshOrdersRunnable();

	/**
	 * Applies the last queried orders to the income, the balance and the list.
	 */
	class RefreshOrdersRunnable implements Runnable {

		@Override
		public void run() {
			refreshAsset();
			adapter.setOrders(orders);
			adapter.notifyDataSetChanged();
		}
	}

	class OnPlaceOrderListener implements GoldExperienceOrderAdapter.OnPlaceOrderListener {

		@Override
		public void placeOrder(int position, OrderItem orderItem) {
			startPlaceOrder(position, orderItem);
		}

	}

	/**
	 * A ticket chosen in the picker goes on to the confirm dialog together with its direction.
	 */
	class TicketPickerDialog extends TicketSelectDialog {

		public TicketPickerDialog(Context context) {
			super(context);
		}

		@Override
		protected void onPlaceOrder(Ticket ticket, int direction) {
			showConfirmDialog(ticket, direction);
		}

	}

	/**
	 * OK uses marketData.nowPrice as it is at the moment of the tap, not when the picker opened,
	 * together with the ticket's id and lots.
	 */
	class UseTicketConfirmDialog extends ConfirmDialog {
		Ticket ticket;
		int direction;

		public UseTicketConfirmDialog(Context context, Ticket ticket, int direction) {
			super(context);
			this.ticket = ticket;
			this.direction = direction;
		}

		@Override
		public void onOkListener(View v) {
			this.dismiss();
			startUseTicket(ticket.ticketId, marketData.nowPrice, direction, ticket.lots);
		}

		@Override
		public void onCancelListener(View v) {
			this.dismiss();
		}
	}

	/**
	 * On success it ignores a finishing page. Fewer than two contracts shows a toast and closes
	 * the page, since the main contract is the second. An error code skips storing, but
	 * requestMarketHq still runs and returns at once while the list is null.
	 */
	class GoldInfoCallback implements UPGoldDataCallback<List<UPGoldMarketInfo>> {
		GoldExperienceHomeActivity goldExperienceHomeActivity;

		public GoldInfoCallback(GoldExperienceHomeActivity goldExperienceHomeActivity) {
			this.goldExperienceHomeActivity = goldExperienceHomeActivity;
		}

		@Override
		public void onResponse(UPGoldResponse<List<UPGoldMarketInfo>> result) {
			if (result != null && result.getErrorCode() == UPGoldErrCode.UP_GOLD_SUCCESS) {
				if (goldExperienceHomeActivity
						.isFinishing()) {
					return;
				}

				if (result.getResult() == null || result.getResult().size() < 2) {
					AppUtils.showShortToast("没有获取到合约信息", goldExperienceHomeActivity);
					goldExperienceHomeActivity.finish();
					return;
				}
				marketInfoList = (ArrayList<UPGoldMarketInfo>) result.getResult();
			}
			goldExperienceHomeActivity.requestMarketHq();
		}
	}

	/**
	 * Run by the RefreshTimer while the page is resumed; it skips all work once the page is
	 * finishing.
	 */
	class MarketRefreshRunnable implements Runnable {
		GoldExperienceHomeActivity goldExperienceHomeActivity;

		public MarketRefreshRunnable(GoldExperienceHomeActivity goldExperienceHomeActivity) {
			this.goldExperienceHomeActivity = goldExperienceHomeActivity;
		}

		@Override
		public void run() {
			if (goldExperienceHomeActivity
					.isFinishing()) {
				return;
			}
			goldExperienceHomeActivity.requestMarketHq();
			// The open positions' profits follow the quote, so they are queried again with it.
			if (!TextUtils.isEmpty(orderIds)) {
				goldExperienceHomeActivity.startQueryOrders();
			}
		}
	}

	/**
	 * A result extra of 0 starts the ticket unlock; any other value, and a missing extra that
	 * reads as -1, is ignored.
	 */
	class ShareResultReceiver extends TjrWxReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			int code = intent.getIntExtra("result", -1);
			switch (code) {
			case 0:
				startShareUnlock();
				break;
			default:
				break;
			}
		}

		/** WeChat asks nothing of this page. */
		@Override
		public void onReq(BaseReq req) {
		}

		/** The share's result comes through onReceive, which unlocks; nothing calls this. */
		@Override
		public void onResp(BaseResp resp) {
		}
	}

	/**
	 * Always puts ticketCount in the intent, but sets result 1929 only when tickets are enabled;
	 * otherwise the result code stays as it was. Closing on a quote or contract failure also
	 * passes through here.
	 */
	@Override
	public void finish() {
		Intent intent = new Intent();
		intent.putExtra("ticketCount", ticketCount);
		if (ticketsEnabled) {
			setResult(1929, intent);
		}
		super.finish();
	}
}
