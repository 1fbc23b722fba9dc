/*
 * Drives a stock account home screen: a pull-to-refresh list of holdings under a header of income
 * figures, plus action buttons that share one click listener. Loading runs in stages.
 * AssetsQueryTask fetches the account response using the saved trade params and hands it to
 * showAssetsRunnable. HoldPriceTask fetches one price per holding into priceMap, and
 * updateHoldIncome combines the holdings and those prices into the header totals. After prices
 * load, a one-thread scheduler repeats refreshTask until onPause, a new asset query or
 * cancelRefresh cancels it; the loading flag gates queryAssets and the progress views.
 */
package com.lorvario.trade;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.http.tjrcpt.AccountApi;
import com.lorvario.http.tjrcpt.PayApi;
import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.http.LorvarioApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.social.util.BaseClickListener;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.trade.adapter.StockAssetsAdapter;
import com.lorvario.trade.entity.AccountInfo;
import com.lorvario.trade.entity.Hold;
import com.lorvario.trade.entity.TradeParams;
import com.lorvario.trade.entity.TradeResponse;
import com.lorvario.trade.entity.parser.TradeParamsParser;
import com.lorvario.trade.entity.parser.TradeResponseParser;
import com.lorvario.trade.entity.parser.AccountMoneyParser;
import com.lorvario.trade.entity.parser.PositionItemParser;
import com.lorvario.trade.support.TradePrefs;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;
import com.lorvario.util.config.StockPrefs;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 股票账户信息
 * 
 */
public class StockAssetsActivity extends TJRBaseActionBarSwipeBackActivity {

	PullToRefreshListViewAutoLoadMore pullRefreshList;
	private ListView refreshableListView;
	private PopupMenu moreMenu;

	private LinearLayout headLayout;
	private LinearLayout headDataLayout;
	private TextView holdIncomeView;

	TextView marketValueView;
	private TextView todayIncomeView;
	private TextView todayRatioView;
	/**
	 * Header totals recomputed by updateHoldIncome. They stay 0.00 until it runs with at least one
	 * holding, and openQueryCapital passes on whatever values they hold at that moment.
	 */
	private double holdIncome=0.00;
	private double todayIncome=0.00;
	private double todayRatio=0.00;
	/**
	 * Keyed by buildPriceKey strings. HoldPriceTask fills it on its background thread and getPrice
	 * reads it on the UI thread; entries are only added or overwritten here, never removed.
	 */
	private Map<String,Double> priceMap = new HashMap<>();
	AccountInfo accountInfo;

	TextView assetBalanceView;
	TextView enableBalanceView;

	StockAssetsAdapter holdAdapter;
	LinearLayout moreLayout;

	private LinearLayout buyLayout;

	private LinearLayout sellLayout;
	private LinearLayout killOrderLayout;
	/**
	 * Set by showProgress and cleared by dismissProgress. While it is true, queryAssets starts
	 * nothing, and a repeated call to either progress method does nothing.
	 */
	boolean loading;
	ImageView refreshIcon;

	ProgressBar progressBar;
	Handler handler = new Handler();
	View headView;
	/**
	 * Holds the last successful account response; it is assigned just before showAssetsRunnable is
	 * posted.
	 */
	TradeResponse accountAssets;
	TradeResponseParser assetsParser;
	PositionItemParser quoteParser;
	TradeParamsParser paramsParser;
	AccountMoneyParser moneyParser;
	LinearLayout circleChatLayout;
	boolean tradeSetUpdated;
	/**
	 * Stays 0 when the launching intent has no extras or no circleNum, and 0 hides the circle chat
	 * button in setupHomeMenu.
	 */
	private long circleNum;
	private  StockAssetsActivity.HoldPriceTask holdPriceTask;
	private  StockAssetsActivity.AssetsQueryTask queryAssetsTask;
	/**
	 * Handle of the current periodic refresh; scheduleRefresh replaces it and cancelRefresh
	 * cancels it.
	 */
	private ScheduledFuture<?> refreshFuture;
	LinearLayout headBarLayout;
	LinearLayout barLayout;
	private  StockAssetsActivity.AutoPassCircleTask autoPassTask;
	private BaseDialog logoutDialog;
	Runnable showAssetsRunnable = new StockAssetsResultHandler(this);

	/**
	 * Becomes true once a HoldPriceTask response is parsed; resetPriceState clears it on every
	 * pause.
	 */
	boolean priceLoaded;
	/**
	 * One worker thread runs refreshTask. Once onDestroy shuts it down, scheduleRefresh schedules
	 * nothing.
	 */
	private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
	private BaseClickListener clickListener=new StockAssetsClickListener(this);
	private BroadcastReceiver tradeReceiver=new StockAssetsTradeReceiver(this);
	private Runnable refreshTask=new StockAssetsRequestTask(this);
	final void startAutoPass() {
		// Any earlier auto-pass task goes to AppUtils.cancelTask before a new one starts, so two
		// auto-pass requests are not started side by side from here.
		AppUtils.cancelTask(autoPassTask);
		autoPassTask = (AutoPassCircleTask) new AutoPassCircleTask().startTask(new Void[0]);
	}

	final void openQueryCapital() {
		// The three header figures are copied into the extras as they stand, so they are 0.00 if
		// updateHoldIncome has not completed yet.
		Bundle extras = new Bundle();
		extras.putDouble("holdIncome", holdIncome);
		extras.putDouble("todayIncome", todayIncome);
		extras.putDouble("todayRatio", todayRatio);
		IntentUtil.startActivity(this, QueryCapitalActivity.class, extras);
	}

	protected void showLogoutDialog() {
		// The dialog is built once and reused; the isShowing check keeps a second tap from showing
		// it twice.
		if (logoutDialog == null) {
			logoutDialog = new StockAssetsLogoutDialog(this, this);
			logoutDialog.setTitleText("提示");
			logoutDialog.setMessageText("确定退出登录？");
			logoutDialog.setCancelText("取消");
			logoutDialog.setConfirmText("确定");
		}
		if (!logoutDialog.isShowing()) {
			logoutDialog.show();
		}
	}

	void showMoreMenu(View parent) {
		// The menu is built on the first call only, so it stays anchored to the view passed that
		// first time.
		if (moreMenu == null) {
			moreMenu = new PopupMenu(this, parent);
			moreMenu.inflate(R.menu.trade_menu);
			moreMenu.setOnMenuItemClickListener(new StockAssetsMenuItemClickListener(this));
			// 通过反射让弹出菜单显示图标
			try {
				// Reads the PopupMenu's private mPopup helper so that setForceShowIcon can make
				// menu icons visible.
				Field mPopupField = moreMenu.getClass().getDeclaredField("mPopup");
				mPopupField.setAccessible(true);
				((MenuPopupHelper) mPopupField.get(moreMenu)).setForceShowIcon(true);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
			}
		}
		moreMenu.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// circleNum must be read before setupHomeMenu, which uses it to show or hide the circle
		// chat button.
		if (getIntent().getExtras() != null)
			circleNum = getIntent().getExtras().getLong("circleNum", 0);
		setContentView(R.layout.trade_stock_assets);
		pullRefreshList = (PullToRefreshListViewAutoLoadMore) findViewById(R.id.pullToRefreshListView);
		pullRefreshList.setOnRefreshListener(new StockAssetsRefreshListener(this));
		refreshableListView = pullRefreshList.getRefreshableView();
		refreshableListView.setFooterDividersEnabled(false);
		refreshableListView.setHeaderDividersEnabled(false);
		refreshableListView.setSelector(android.R.color.transparent);
		refreshableListView.setDivider(null);
		barLayout = (LinearLayout) findViewById(R.id.bar);
		// The header is added before setAdapter, which ListView requires on older Android
		// versions.
		refreshableListView.addHeaderView(createHeadView());
		holdAdapter = new StockAssetsAdapter(this);
		pullRefreshList.setAdapter(holdAdapter);
		pullRefreshList.setOnItemClickListener(new StockAssetsHoldItemClickListener(this));
		pullRefreshList.setOnScrollListener(new StockAssetsScrollListener(this));
		buyLayout = (LinearLayout) findViewById(R.id.llBuy);
		sellLayout = (LinearLayout) findViewById(R.id.llSell);
		killOrderLayout = (LinearLayout) findViewById(R.id.llKillAnOrder);
		moreLayout = (LinearLayout) findViewById(R.id.llMore);
		buyLayout.setOnClickListener(this.clickListener);
		sellLayout.setOnClickListener(this.clickListener);
		killOrderLayout.setOnClickListener(this.clickListener);
		moreLayout.setOnClickListener(this.clickListener);
		// The parsers must exist before queryAssets, because the background query parses with
		// assetsParser.
		assetsParser = new TradeResponseParser();
		paramsParser = new TradeParamsParser();
		moneyParser = new AccountMoneyParser();
		quoteParser = new PositionItemParser();
		setupHomeMenu();
		// onResume calls queryAssets again right after this; that second call starts nothing if
		// loading is still set.
		queryAssets();
		registerTradeReceiver();
	}

	protected void setupHomeMenu() {
		View v = ViewUtil.inflate(StockAssetsActivity.this, R.layout.trade_home_menu);
		progressBar = (ProgressBar) v.findViewById(R.id.pb);
		refreshIcon = (ImageView) v.findViewById(R.id.ivRefresh);
		refreshIcon.setOnClickListener(this.clickListener);

		circleChatLayout = (LinearLayout) v.findViewById(R.id.llCircleChat);
		// Any non-zero circle number, including a negative one, shows the chat button and wires it
		// to the shared click listener.
		if (circleNum != 0) {
			circleChatLayout.setVisibility(View.VISIBLE);
			circleChatLayout.setOnClickListener(this.clickListener);
		} else {
			circleChatLayout.setVisibility(View.GONE);
		}

		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT);
		// Places the custom view with the refresh icon, progress bar and circle chat button on the
		// right of the action bar.
		layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
		actionBar.setCustomView(v, layoutParams);
	}

	protected void showProgress() {
		if (!this.loading) {
			Log.d("showpb", "showPb//////////");
			this.loading = true;
			// The progress bar takes the refresh icon's place until dismissProgress runs.
			progressBar.setVisibility(View.VISIBLE);
			refreshIcon.setVisibility(View.GONE);
		}
	}

	protected void dismissProgress() {
		if (this.loading) {
			Log.d("showpb", "dismissPb//////////");
			this.loading = false;
			// Ends any pull-to-refresh animation started by the user.
			pullRefreshList.onRefreshComplete();
			// The StockAssetsShowLoadingRunnable runs 500 ms later on the UI thread's handler.
			handler.postDelayed(new StockAssetsShowLoadingRunnable(this), 500);
		}
	}

	private View createHeadView() {
		headView = ViewUtil.inflate(StockAssetsActivity.this, R.layout.trade_stock_assets_head);
		headLayout = (LinearLayout) headView.findViewById(R.id.llHead);
		headDataLayout = (LinearLayout) headView.findViewById(R.id.llHeadDataInfo);
		headDataLayout.setOnClickListener(clickListener);
		holdIncomeView = (TextView) headView.findViewById(R.id.tvHoldIncome);
		marketValueView = (TextView) headView.findViewById(R.id.tvMarketValue);
		enableBalanceView = (TextView) headView.findViewById(R.id.tvEnableBalance);
		assetBalanceView = (TextView) headView.findViewById(R.id.tvAssetBalance);
		todayRatioView = (TextView) headView.findViewById(R.id.tvTodayRatio);
		todayIncomeView = (TextView) headView.findViewById(R.id.tvTodayIncome);
		headBarLayout = (LinearLayout) headView.findViewById(R.id.headBar);
		return headView;
	}

	final void queryAssets() {
		// Skipped while loading, so repeated triggers such as onCreate followed by onResume start
		// at most one query until progress is dismissed.
		if (!this.loading) {
			AppUtils.cancelTask(queryAssetsTask);
			queryAssetsTask = (AssetsQueryTask) new AssetsQueryTask().startTask(new Void[0]);
		}
	}
	final void loadHoldPrices(){
		// Uses the same cancel-then-start pattern as startAutoPass.
		AppUtils.cancelTask(holdPriceTask);
		holdPriceTask = (HoldPriceTask) new HoldPriceTask().startTask(new Void[0]);
	}
	// 更新当日盈亏,今日盈亏,收益率
	public void updateHoldIncome() {
		// With no holdings the method does nothing, and the header keeps its previous totals.
		if(holdAdapter!=null&&holdAdapter.getCount()>0){
			holdIncome=0.00;
			todayIncome=0.00;
			todayRatio=0.00;
			double yesterMarketValue = 0.00;
			double zzsz=0.00;
			for(Hold hold:holdAdapter.getItems()){
				String buyKey = buildPriceKey(hold.exchangeType, hold.stockCode);
				double realTimePrice=getPrice(buyKey);
				// getPrice returns 0.00 for a missing key, so only a stored negative price reaches
				// this return. The fields are already reset or partly summed by then, and the
				// header views are left unchanged.
				if(realTimePrice<0){
					return ;
				}
				// Previous-day value of one holding: lastPrice times the shares sold today, held,
				// frozen and bought today.
				double singleYesterMarketValue = hold.lastPrice*hold.realSellAmount+hold.lastPrice*(hold.currentAmount+hold.frozenAmount)+hold.lastPrice*hold.realBuyAmount;
				// Example: realSellBalance 1100 plus 100 shares sold today at a price of 11 gives
				// 2200.
				double holdStockMarketValue =hold.realSellBalance+hold.realSellAmount*realTimePrice;
				// Continuing: 200 current shares with none frozen at 11 give 2200, plus the 2200
				// above, which makes 4400.
				double singleZhiZuiStockMarketValue =realTimePrice*(hold.currentAmount+hold.frozenAmount)+holdStockMarketValue;
				yesterMarketValue =yesterMarketValue+singleYesterMarketValue;
				zzsz=zzsz+singleZhiZuiStockMarketValue;
				holdIncome=holdIncome+hold.incomeBalance;

			}
			// With a yesterday value of 3500 (lastPrice 10 times 100+200+50 shares), todayIncome =
			// 3500 - 4400 = -900.
			todayIncome = yesterMarketValue-zzsz; //今日盈亏
			// Continuing: -900 / 4400 ≈ -0.2045. If zzsz is 0, the double division gives Infinity
			// or NaN.
			todayRatio=(yesterMarketValue-zzsz)/zzsz;//收益率
			Log.d("setTradeIncome","today_income=="+todayIncome);
			Log.d("setTradeIncome","today_ratio=="+todayRatio);
			Log.d("setTradeIncome","hold_income=="+holdIncome);
			holdIncomeView.setTextColor(AppUtils.getColorForChange(holdIncome));
			holdIncomeView.setText(AppUtils.getSignPrefix(holdIncome) + AppUtils.formatAmountCompact(holdIncome));
			todayIncomeView.setText(AppUtils.getSignPrefix(todayIncome) + AppUtils.formatAmountCompact(todayIncome));
			todayRatioView.setText(AppUtils.getSignPrefix(todayRatio) + AppUtils.formatPercent(todayRatio));
			// The background colour follows todayRatio, not holdIncome.
			updateHeadBackground(todayRatio);
		}

		}

	double  getPrice(String key){
		// A missing key yields 0.00, so a holding without a loaded price counts as zero in the
		// totals.
		if(priceMap!=null&&priceMap.containsKey(key)){
			return priceMap.get(key);
		}
		return  0.00;
	}
	String buildPriceKey(String marketType,String code){
		// The key is "s_", then AppUtils' prefix for the exchange type, then the stock code. It is
		// also the key HoldPriceTask sends and reads back from the response JSON.
		return "s_"+AppUtils.marketCodeToPrefix(String.valueOf(marketType))+code;
	}
	// 更新背景
	private void updateHeadBackground(double holdIncome) {

		// Positive gives red, negative gives green, and exactly zero gives blue.
		if (holdIncome > 0) {
			headLayout.setBackgroundResource(R.drawable.ic_trade_bg_red);
		} else if (holdIncome < 0) {
			headLayout.setBackgroundResource(R.drawable.ic_trade_bg_green);
		} else {
			headLayout.setBackgroundResource(R.drawable.ic_trade_bg_blue);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The assets are re-queried only when both the request code and the result code are 1365.
		if ((requestCode == 1365) && (resultCode == 1365))
			queryAssets();
	}

	@Override
	protected void onResume() {
		super.onResume();
		queryAssets();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Periodic refresh stops whenever the screen leaves the foreground; a later resume starts
		// a fresh asset query.
		resetPriceState();
		// When finishing, the receiver is unregistered here, and onDestroy tries again inside a
		// try block.
		if(this.isFinishing()&&tradeReceiver!=null)
			unregisterReceiver(tradeReceiver);
	}

	final void resetPriceState() {
		priceLoaded = false;
		cancelRefresh();
	}

	@Override
	protected void onDestroy() {
		// After shutdown, scheduleRefresh ignores further calls.
		scheduler.shutdown();
		try {
			// The catch swallows the IllegalArgumentException Android throws when the receiver was
			// already unregistered in onPause.
			if(tradeReceiver!=null){
				unregisterReceiver(tradeReceiver);
			}
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	public void scheduleRefresh(){
		if (!scheduler.isShutdown()) {
			// MainApplication.isRunning is updated from the "isRun" field by HoldPriceTask; while
			// it is false, no periodic refresh is scheduled.
			if(MainApplication.isRunning) {
				// Cancelling the previous future first keeps two fixed-rate schedules from running
				// refreshTask at the same time.
				if (refreshFuture != null && !refreshFuture.isCancelled()) {
					refreshFuture.cancel(true);
				}
				// The first run comes after 1 second, then repeats every getSelectSpeed seconds; a
				// period of zero or less makes scheduleAtFixedRate throw IllegalArgumentException.
				refreshFuture = scheduler.scheduleAtFixedRate(refreshTask, 1, StockPrefs.getSelectSpeed(this), TimeUnit.SECONDS);
			}
		}
	}

	public void cancelRefresh(){
		// cancel(true) also interrupts a refreshTask run that is in progress.
		if(refreshFuture!=null)
			refreshFuture.cancel(true);
	}
	public void registerTradeReceiver(){
		IntentFilter filter = new IntentFilter();
		// Only this one action reaches tradeReceiver.
		filter.addAction("TRADE_ACTION_NOTIFICATION_ENTRUSTORDER");
		registerReceiver(tradeReceiver, filter);
	}
	/**
	 * Fetches the account response in the background with the saved trade params. On failure it
	 * dismisses progress and reports any exception; on success it stores the result and posts
	 * showAssetsRunnable to the handler.
	 */
	class AssetsQueryTask extends BaseAsyncTask {

		private Exception error;

		protected TradeResponse queryAssetsRemote(Void... params) {
			TradeResponse result =null;
			try {
				TradeParams tadeParams = TradePrefs.loadParams(StockAssetsActivity.this);
				// Without saved params, no request is made and the task ends as a failure with no
				// error to report.
				if(tadeParams!=null){
					String response = AccountApi.getInstance().requestHome(getApp().getClientId(),tadeParams.userId, tadeParams.sessionId, tadeParams.userToken, tadeParams.clientId, tadeParams.tjrToken);
					Log.d("result","result2=="+response);
					if (!TextUtils.isEmpty(response)) {
						result = assetsParser.parse(new JSONObject(response));
					}
				}
			} catch (Exception e){
				// The exception is kept so the UI-thread callback can pass it to HttpErrorHandler.
				error = e;
			}
			return result;
		}

		protected void onAssetsLoaded(TradeResponse result) {
			super.onPostExecute(result);
			// A null result covers an empty response, missing params or an exception; only the
			// exception case shows an error.
			if (result == null) {
				dismissProgress();
				if (error != null)
					HttpErrorHandler.handle(StockAssetsActivity.this, error);
			} else {
				accountAssets = result;
				handler.post(showAssetsRunnable);
			}
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return queryAssetsRemote((Void[])params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onAssetsLoaded((TradeResponse)result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Stops the periodic refresh for the duration of the full reload, then shows progress,
			// which also sets loading.
			cancelRefresh();
			showProgress();
		}
	}

	/**
	 * Asks the server to auto-pass the user into circle circleNum. On success with a URL, it opens
	 * the Android component named in the URL's pkg and cls query parameters; on failure it shows
	 * the exception or the server message.
	 */
	class AutoPassCircleTask extends BaseAsyncTask {

		private String message;
		private Exception exception;
		private String jumpUrl;

		protected Boolean queryAutoPass(Void... result) {
			Boolean autoPassed = false;
			try {
				String response = TjrCircleApi.getInstance().autoPassCircleJson(getCurrentUserId(), circleNum);
				Log.d("AutoPassCircleTask", "result==" + response);
				if (!TextUtils.isEmpty(response)) {
					JSONObject jsonData = new JSONObject(response);
					if (JsonParamUtil.hasNonEmptyString(jsonData, "msg"))
						message = jsonData.getString("msg");
					if (JsonParamUtil.hasNonEmptyString(jsonData, "success"))
						autoPassed = jsonData.getBoolean("success");
					if (autoPassed) {
						// The jump URL is read only after a successful pass.
						if (JsonParamUtil.hasNonEmptyString(jsonData, "outoUrl"))
							jumpUrl = jsonData.getString("outoUrl");
					}
				}
			} catch (Exception ex) {
				exception = ex;
				autoPassed = false;
			}
			return autoPassed;
		}

		protected void onAutoPassResult(Boolean result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			if (result) {
				if (!TextUtils.isEmpty(jumpUrl)) {
					Uri uri = Uri.parse(jumpUrl);
					String pkgName = uri.getQueryParameter("pkg");
					String clsName = uri.getQueryParameter("cls");
					String params = uri.getQueryParameter("params");
					Log.d("AutoPassCircleTask", "pkg==" + pkgName);
					Log.d("AutoPassCircleTask", "cls==" + clsName);
					Log.d("AutoPassCircleTask", "params==" + params);
					try {
						if (!TextUtils.isEmpty(params)) {
							JSONObject jsonParams = new JSONObject(params);
							// Adds jumpType 1 to the JSON passed on, but only when a params value
							// exists.
							jsonParams.put("jumpType", 1);
							params = jsonParams.toString();
						}
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						if (!TextUtils.isEmpty(params))
							bundle.putString("params", params);
						intent.putExtras(bundle);
						// pkg and cls come straight from the URL, so the explicit intent targets
						// whatever component it names.
						intent.setComponent(new ComponentName(pkgName, clsName));
						intent.setAction(Intent.ACTION_VIEW);
						startActivity(intent);
						overridePendingTransition(R.anim.tjr_right_to_left, 0);
					} catch (Exception e) {

					}
				}
			} else {
				// An exception takes precedence over the server message; if neither exists,
				// nothing is shown.
				if (exception != null)
					HttpErrorHandler.handle(StockAssetsActivity.this, exception);
				else if (!TextUtils.isEmpty(message))
					AppUtils.showShortToast(message, StockAssetsActivity.this);
			}
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return queryAutoPass((Void[])params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onAutoPassResult((Boolean)result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}
	}

	/**
	 * Sends the isCash and positionCount trade settings for the current user. It sets
	 * tradeSetUpdated after the call, whatever the response says.
	 */
	class UpdateTradeSetTask extends BaseAsyncTask {

		private int isCash;
	    private int positionCount;
	    
	    public UpdateTradeSetTask(int isCash, int positionCount) {
	    	
			this.isCash = isCash;
			this.positionCount = positionCount;
			Log.d("UpdateStockTradeSet","isCash=="+isCash+"   positionCount=="+positionCount);
		}

		protected Void updateTradeSet(Void... result) {
			try {
				String response = PayApi.getInstance().updateStockTradeSetting(
						String.valueOf(getCurrentUserId()), "xsdzq",isCash,positionCount);
				// This is reached only if the request did not throw, since a thrown exception
				// skips it and is swallowed below.
				tradeSetUpdated = true;
				Log.d("result","result=="+response);
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return updateTradeSet((Void[])params);
		}
	}

	/**
	 * Fetches prices for every listed holding in one request and stores each key's "zrsp" value in
	 * priceMap. On success it updates the header totals and starts the periodic refresh.
	 */
	class HoldPriceTask extends BaseAsyncTask{
		private List<String> codes ;
		private List<String> holdIds ;
		private String buyCode;
		@Override
		protected Object doInBackground(Object[] params) {
			return queryHoldPrices((Void[])params);
		}

		protected Boolean queryHoldPrices(Void... result) {
			try	{
				String response = LorvarioApi.getInstance().getStockRunByCodes(buyCode);
				if (!TextUtils.isEmpty(response)) {
					JSONObject jsonObj =new JSONObject(response);
					if (JsonParamUtil.hasNonEmptyString(jsonObj, "isRun"))
						MainApplication.setRunning(jsonObj.getBoolean("isRun"));
					for(String code:codes){
						// Keys missing from the response are skipped; getPrice then reads them as
						// 0.00.
						if(JsonParamUtil.hasNonEmptyString(jsonObj, code)){
							JSONObject holdPriceJSON = jsonObj.getJSONObject(code);
							if(JsonParamUtil.hasNonEmptyString(holdPriceJSON, "zrsp")){
								double zrsp = holdPriceJSON.getDouble("zrsp");
								priceMap.put(code,zrsp);
							}
						}
					}
					// Any non-empty response that parses counts as loaded, even if no prices were
					// found in it.
					priceLoaded=true;
					return true;
				}
			}catch(Exception e) {
				Log.d("result","e=="+e.toString());
			}
			return false;
		}

		@Override
		protected void onPostExecute(Object result) {
			onHoldPricesLoaded((Boolean)result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The code lists are built on the UI thread from the adapter, before the background
			// request reads them.
			codes = new ArrayList<>();
			holdIds =new ArrayList<>();
			StringBuilder sb =null;
			for(Hold hold: holdAdapter.getItems()){
				String key = buildPriceKey(hold.exchangeType,hold.stockCode);
				codes.add(key);
				holdIds.add(String.valueOf(hold.stockCode));
				// The keys are joined with commas, for example "s_Xa,s_Yb" for two holdings.
				if(sb==null){
					sb=new StringBuilder(key);
				} else {
					sb.append(","+key);
				}
			}
			// With no holdings, buyCode stays null.
			if(sb!=null){
				buyCode=sb.toString();
				Log.d("result","sb=="+sb.toString());
			}
		}
		protected void onHoldPricesLoaded(Boolean result) {

			super.onPostExecute(result);
			// Progress is dismissed whether or not prices were loaded.
			dismissProgress();
			if(result){
				updateHoldIncome();
				// The periodic refresh starts only after a successful price load and
				// updateHoldIncome.
				scheduleRefresh();
			}

		}
}
}
