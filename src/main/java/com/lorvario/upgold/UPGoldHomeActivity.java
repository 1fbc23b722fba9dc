/*
 * Builds the gold trading home: a pull-to-refresh scroll view holding a product list and three
 * fragments for news, recommendations and references. loadAll starts two counted loads, the SDK
 * product query and HomeInfoTask, and loadFinished closes the pull indicator once both answer; the
 * bulletin query runs uncounted beside them. Each product's info is saved as JSON by code and its
 * quote is painted onto the row tagged with that code. Trade buttons act on currentMarket and go
 * through UPGoldLoginActivity unless both the app flag and the SDK report a login. TipReceiver,
 * registered for the activity's life, clears the login flag when the session ends.
 */
package com.lorvario.upgold;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshCustomScrollView;
import com.handmark.pulltorefresh.library.ui.CustomScrollView;
import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.UpGoldApi;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.upgold.entity.ReferenceInfo;
import com.lorvario.upgold.entity.parser.ReferenceInfoParser;
import com.lorvario.upgold.fragment.UPGoldNewsFragment;
import com.lorvario.upgold.fragment.UPGoldRecommendFragment;
import com.lorvario.upgold.fragment.UPGoldReferenceFragment;
import com.lorvario.upgold.helper.GoldTradeUtils;
import com.lorvario.upgold.widget.UpgoldRemindDialog;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.TimeUtil;
import com.lorvario.util.ViewUtil;
import com.lorvario.util.config.UpGoldPrefs;
import com.lorvario.weipan.entity.WeipanItem;
import com.lorvario.weipan.entity.json.AnnouncementParser;
import com.velrodor.sdk.market.UPMarketCallback;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.UPMarketManager;
import com.velrodor.sdk.market.UPMarketParam;
import com.velrodor.sdk.market.UPMarketResponse;
import com.velrodor.tradesdk.UPGoldTradeManager;
import com.velrodor.tradesdk.callback.UPGoldDataCallback;
import com.velrodor.tradesdk.callback.UPGoldResponse;
import com.velrodor.tradesdk.constant.UPGoldSdkConstants;
import com.velrodor.tradesdk.moudle.UPGoldBulletin;
import com.velrodor.tradesdk.moudle.UPGoldMarketInfo;
import com.velrodor.tradesdk.moudle.UPGoldUser;

import org.json.JSONObject;

import java.util.Calendar;
import java.util.List;

/**
 * 黄金交易首页
 * Shows the tradable products from the trade SDK (their market information is kept
 * for the buy screen) with their latest prices, the gold room's news, recommendations and
 * references (/index/home), the bulletins once after a login, and the ways into trading (buy
 * rising or falling, the account, orders, fills, the landscape chart). Trading needs the gold
 * login: without it the login screen opens and goes on to the chosen screen.
 */
public class UPGoldHomeActivity extends TJRBaseActionBarSwipeBackActivity implements View.OnClickListener {

	/** Cleared when the first refresh starts. */
	boolean firstLoad = true;
	PullToRefreshCustomScrollView refreshScroll;
	private LinearLayout marketLayout;
	private UPGoldNewsFragment newsFragment;
	private UPGoldRecommendFragment recommendFragment;
	private UPGoldReferenceFragment referenceFragment;
	private TipReceiver tipReceiver;
	/** The product the trade buttons act on: the first one, or the last one tapped. */
	UPGoldMarketInfo currentMarket;
	/**
	 * Counted down by loadFinished; loadAll sets it to the number of loads whose answers must all
	 * arrive before the pull indicator closes.
	 */
	private int pending;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upgold_activity_home);
		actionBar.setTitle("黄金交易");
		refreshScroll = (PullToRefreshCustomScrollView) findViewById(R.id.refreshScroll);
		View content = ViewUtil.inflate(this, R.layout.upgold_home_content);
		refreshScroll.getRefreshableView().addView(content);
		marketLayout = (LinearLayout) content.findViewById(R.id.llGoldMarkets);
		// All six trade buttons share this activity's onClick, which tells them apart by view id.
		for (int id : new int[]{R.id.tvGoldBuyRise, R.id.tvGoldBuyFall, R.id.tvGoldAccount, R.id.tvGoldOrders, R.id.tvGoldExchange, R.id.tvGoldLand}) {
			content.findViewById(id).setOnClickListener(this);
		}
		newsFragment = new UPGoldNewsFragment();
		recommendFragment = new UPGoldRecommendFragment();
		referenceFragment = new UPGoldReferenceFragment();
		// commitNow runs the transaction synchronously instead of queueing it, so the fragments
		// are added before onCreate returns and before any refresh can fill them.
		getSupportFragmentManager().beginTransaction().add(R.id.flGoldNews, newsFragment)
				.add(R.id.flGoldRecommend, recommendFragment).add(R.id.flGoldReference, referenceFragment).commitNow();
		refreshScroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<CustomScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<CustomScrollView> refreshView) {
				loadAll();
			}
		});
		tipReceiver = new TipReceiver();
		IntentFilter filter = new IntentFilter(UPGoldSdkConstants.ACTION_HEARTBEAT_SUCCESS);
		filter.addAction(UPGoldSdkConstants.ACTION_COOKIE_EXPIRED);
		filter.addAction(UPGoldSdkConstants.ACTION_TRADE_EXIT);
		registerReceiver(tipReceiver, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume posts FirstRefreshRunnable on the scroll view; later resumes only
		// re-query bulletins when the shared login-changed flag is set, clearing it so it acts
		// once.
		if (firstLoad) {
			refreshScroll.post(new FirstRefreshRunnable(this));
		} else if (MainApplication.upGoldLoginChanged) {
			MainApplication.upGoldLoginChanged = false;
			queryBulletin();
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(tipReceiver);
		super.onDestroy();
	}

	/** Products and prices, the room's information and (logged in) the bulletins. */
	void loadAll() {
		// Two loads are counted: the product callback and HomeInfoTask.onPostExecute each call
		// loadFinished once; queryBulletin is not counted, so the indicator never waits for it.
		pending = 2;
		UPGoldTradeManager.getTradeManager(this).upGoldQueryGoldInfo(new UPGoldDataCallback<List<UPGoldMarketInfo>>() {
			@Override
			public void onResponse(UPGoldResponse<List<UPGoldMarketInfo>> response) {
				if (response.isSuccess() && response.getResult() != null) {
					showMarkets(response.getResult());
				} else {
					GoldTradeUtils.handleError(UPGoldHomeActivity.this, response.getErrorCode(), response.getError());
				}
				// Runs on success and on error alike, so a failed query still lets the refresh
				// finish.
				loadFinished();
			}
		});
		new HomeInfoTask(String.valueOf(getCurrentUserId())).executeTask();
		queryBulletin();
	}

	private void loadFinished() {
		// Only the answer that brings the count to 0 closes the indicator: pending 2, the product
		// answer leaves 1, the home info leaves 0.
		if (--pending == 0) {
			refreshScroll.onRefreshComplete();
		}
	}

	/** Keeps each product's market information and lists the products with their prices. */
	private void showMarkets(List<UPGoldMarketInfo> markets) {
		marketLayout.removeAllViews();
		UPMarketParam param = new UPMarketParam();
		for (final UPGoldMarketInfo market : markets) {
			if (TextUtils.isEmpty(market.code)) {
				continue;
			}
			// Saved under its code so the landscape and asset screens can rebuild this
			// UPGoldMarketInfo later through UpGoldPrefs.getMarketInfo.
			UpGoldPrefs.saveMarketJson(this, market.code, JSON.toJSONString(market));
			// Only set while null, so a later refresh keeps the earlier object rather than picking
			// the new first product.
			if (currentMarket == null) {
				currentMarket = market;
			}
			View row = ViewUtil.inflate(this, R.layout.upgold_home_market_item);
			row.setTag(market.code);
			((TextView) row.findViewById(R.id.tvMarketName)).setText(market.name);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentMarket = market;
				}
			});
			marketLayout.addView(row);
			// setCode must parse as a short; otherwise Short.parseShort throws
			// NumberFormatException.
			param.add(Short.parseShort(market.setCode), market.code);
		}
		if (param.size() > 0) {
			UPMarketManager.requestStockHq(getApp(), param, new UPMarketCallback() {
				@Override
				public void onResponse(final UPMarketResponse response) {
					// showPrices changes views, so the SDK answer is handed to the UI thread
					// before it runs.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showPrices(response);
						}
					});
				}
			});
		}
	}

	private void showPrices(UPMarketResponse response) {
		if (!response.isSuccessful() || response.getDataList() == null) {
			return;
		}
		for (UPMarketData data : response.getDataList()) {
			View row = marketLayout.findViewWithTag(data.code);
			if (row != null) {
				TextView priceView = (TextView) row.findViewById(R.id.tvMarketPrice);
				// changeRatio is a fraction scaled by 100 for the percent text, e.g. 0.0123
				// becomes 1.23 before formatting with two decimals; the colour comes from
				// colorForSign of the ratio.
				priceView.setText(QuoteUtils.formatDecimal(2, data.nowPrice) + "  " + QuoteUtils.formatSignedDecimal(2, data.changeRatio * 100, true) + "%");
				priceView.setTextColor(QuoteUtils.colorForSign(data.changeRatio));
			}
		}
	}

	/** The bulletins of the last week; shown once after a login. */
	private void queryBulletin() {
		if (!MainApplication.upGoldLoggedIn) {
			return;
		}
		// The window runs from seven days back to today: end is formatted first, then the calendar
		// moves back 7 days for the start, both through TimeUtil.formatDay.
		Calendar calendar = Calendar.getInstance();
		String end = TimeUtil.formatDay(calendar.getTime());
		calendar.add(Calendar.DAY_OF_MONTH, -7);
		UPGoldTradeManager.getTradeManager(this).upGoldQueryBulletin(TimeUtil.formatDay(calendar.getTime()), end, new BulletinCallback(this));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tvGoldLand) {
			if (currentMarket != null) {
				Bundle extras = new Bundle();
				extras.putString("pro_code", currentMarket.code);
				IntentUtil.startActivity(this, UPGoldHomeLandActivity.class, extras);
			}
			return;
		}
		Bundle extras = new Bundle();
		Class<?> target;
		if (id == R.id.tvGoldBuyRise || id == R.id.tvGoldBuyFall) {
			if (currentMarket == null) {
				return;
			}
			// The rise button sends the open-long type and the fall button the open-short type,
			// together with the product code.
			extras.putString("exch_type", id == R.id.tvGoldBuyRise ? UPGoldSdkConstants.TRADE_EXCHTYPE_OPENLONG : UPGoldSdkConstants.TRADE_EXCHTYPE_OPENSHORT);
			extras.putString("pro_code", currentMarket.code);
			target = UPGoldBuyActivity.class;
		} else if (id == R.id.tvGoldAccount) {
			target = UPGoldAccountActivity.class;
		} else if (id == R.id.tvGoldOrders) {
			target = UPGoldCurrOrderActivity.class;
		} else {
			target = UPGoldCurrentExchangeActivity.class;
		}
		// Both the app's flag and the SDK's own login status must agree; if either is off, the
		// login screen opens instead.
		if (MainApplication.upGoldLoggedIn && UPGoldTradeManager.getTradeManager(this).getLoginStatus() == UPGoldSdkConstants.LoginStatus.UP_LOGIN) {
			IntentUtil.startActivity(this, target, extras);
		} else {
			// The login screen gets the target's package and class beside the other extras, so it
			// can go on to the chosen screen.
			extras.putString("packageName", getPackageName());
			extras.putString("className", target.getName());
			IntentUtil.startActivity(this, UPGoldLoginActivity.class, extras);
		}
	}

	/**
	 * Shows the bulletins in the remind dialog, once after a login: the login sets the queryBull flag
	 * and closing the dialog clears it. An empty list shows nothing.
	 */
	void showBulletin(List<UPGoldBulletin> list) {
		if (list != null && !list.isEmpty() && UpGoldPrefs.isQueryBull(this)) {
			UpgoldRemindDialog dialog = new UpgoldRemindDialog(this);
			dialog.setBulletins(list);
			dialog.show();
		}
	}

	/**
	 * Follows the trade session: a heartbeat re-reads the trade user (a user marks the login), an
	 * expired cookie or a stopped session ends the login.
	 */
	class TipReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only a heartbeat with a trade user that has an account goes on, wrapped as a
			// response with code 0 for TipReceiverCallback; otherwise a heartbeat changes nothing.
			if (UPGoldSdkConstants.ACTION_HEARTBEAT_SUCCESS.equals(intent.getAction())) {
				UPGoldUser user = UPGoldTradeManager.getTradeManager(context).getUPGoldTradeUser();
				if (user != null && !TextUtils.isEmpty(user.getUserAccount())) {
					new TipReceiverCallback(this).onResponse(new UPGoldResponse<UPGoldUser>(0, user, null));
				}
			} else {
				// Any other registered action, cookie expiry or trade exit, clears the app's login
				// flag, so the next trade tap goes through the login screen.
				MainApplication.upGoldLoggedIn = false;
			}
		}
	}

	/** The gold room's news, recommendations (with the VIP's time) and references. */
	class HomeInfoTask extends BaseAsyncTask<Void, Void, JSONObject> {
		private final String userId;

		HomeInfoTask(String userId) {
			this.userId = userId;
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			try {
				String result = UpGoldApi.getInstance().requestHome(userId);
				if (!TextUtils.isEmpty(result)) {
					JSONObject json = new JSONObject(result);
					if (json.optBoolean("success")) {
						return json.optJSONObject("data");
					}
				}
			} catch (Exception e) {
				com.lorvario.util.AppUtils.logMessage(2, "requestHome: " + e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(JSONObject data) {
			// Counted before the null check so a failed request still lets the pull indicator
			// close.
			loadFinished();
			if (data == null || isFinishing()) {
				return;
			}
			try {
				// The forgot-password link is stored for UPGoldLoginActivity, which shows its
				// button only when a link is saved.
				if (data.has("forgetPwdUrl")) {
					UpGoldPrefs.setForgetPwdUrl(UPGoldHomeActivity.this, data.getString("forgetPwdUrl"));
				}
				ResultList<WeipanItem> news = data.has("news") ? new AnnouncementParser().parseArray(data.getJSONArray("news")) : null;
				newsFragment.showNews(news);
				ReferenceInfoParser parser = new ReferenceInfoParser();
				JSONObject recommend = data.optJSONObject("recommend");
				ResultList<ReferenceInfo> recommends = recommend != null && recommend.has("list") ? parser.parseList(recommend.getJSONArray("list")) : null;
				// Without a recommend object the countdown is 0 and the state 2; state also falls
				// back to 2 when its key is missing.
				recommendFragment.showRecommendList(recommends, recommend != null ? recommend.optLong("countdown") : 0, recommend != null ? recommend.optInt("state", 2) : 2);
				referenceFragment.showReferences(data.has("reference") ? parser.parseList(data.getJSONArray("reference")) : null);
			} catch (Exception e) {
				com.lorvario.util.AppUtils.logMessage(2, "home: " + e.getMessage());
			}
		}
	}
}
