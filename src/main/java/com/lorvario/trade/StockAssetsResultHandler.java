/*
 * Applies the parsed account home result to the screen. On success it reads the data JSON in
 * order: update parameters, then the money object (balances shown and cached), then positionList
 * (holdings replaced), then shows or hides the header bar based on the holding count. After that
 * it may start the trade-set update, and then either finishes with the income figures or loads
 * prices first. On failure it dismisses progress and passes the code and message to
 * TradeErrorHandler; a null result changes nothing.
 */
package com.lorvario.trade;

import android.text.TextUtils;
import android.view.View;

import com.lorvario.http.model2.ResultList;
import com.lorvario.trade.support.TradeErrorHandler;
import com.lorvario.trade.support.TradePrefs;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 处理持仓，账户信息返回后处理
 */
class StockAssetsResultHandler implements Runnable {
	final StockAssetsActivity activity;

	StockAssetsResultHandler(StockAssetsActivity stockAssetsActivity) {
		activity = stockAssetsActivity;
	}

	@Override
	public void run() {
		if (activity.accountAssets != null) {
			if (activity.accountAssets.isSuccess()) {
				String json = activity.accountAssets.data;
				if (!TextUtils.isEmpty(json)) {
					// Any exception in this block is caught and ignored, so the views keep
					// whatever was set before it; the trade-set and price steps below still run.
					try {
						JSONObject data = new JSONObject(json);
						//处理参数
						AppUtils.handleUpdateJson(activity, data,
								activity.paramsParser);
						
						//处理余额
						if (JsonParamUtil.hasNonEmptyString(data, "money")) {
							activity.accountInfo = activity.moneyParser.parse(data
									.getJSONObject("money"));
							// The stored balance and the three labels are updated only when
							// moneyParser returns a non-null result.
							if (activity.accountInfo != null) {
								TradePrefs.saveStockBalance(activity,
										activity.accountInfo.assetBalance);
								// 显示市值,余额和可用余额
								activity.marketValueView
										.setText(
												AppUtils.formatParsedDoubleCompact(
														activity.accountInfo.marketValue));
								activity.enableBalanceView
										.setText(
												AppUtils.formatParsedDoubleCompact(
														activity.accountInfo.enableBalance));
								activity.assetBalanceView
										.setText(
												AppUtils.formatParsedDoubleCompact(
														activity.accountInfo.assetBalance));
								if (activity.holdAdapter.getCount() == 0) {
									activity.holdAdapter.setItems(null);
								}
								activity.pullRefreshList.resetLoadMore();
							}
						}
						//处理持仓
						if (JsonParamUtil.hasNonEmptyString(data,
								"positionList")) {
							JSONArray positionArray = data
									.getJSONArray("positionList");
							// An empty positionList empties the adapter too.
							if (positionArray != null) {
								// Each position object is parsed with quoteParser; an exception on
								// any entry skips setItems and leaves the earlier holdings in
								// place.
								ResultList holds = new ResultList<>();
								for (int i = 0, len = positionArray.length(); i < len; i++) {
									holds.add(activity.quoteParser
											.parse(positionArray.getJSONObject(i)));
								}
								activity.holdAdapter.setItems(holds);
								activity.pullRefreshList.setLoadMoreState(true, true);
							}
						}
						// 调整头部显示/隐藏
						if (activity.holdAdapter.getCount() > 0) {
							activity.headBarLayout.setVisibility(View.VISIBLE);
						} else {
							activity.headBarLayout.setVisibility(View.GONE);
						}
					} catch (Exception e) {
					}
				}
				// Runs only while tradeSetUpdated is false. The first argument is 1 when
				// assetBalance is above 0, else 0. A missing or non-numeric balance skips this call.
				if (!activity.tradeSetUpdated && activity.accountInfo != null
						&& isNumeric(activity.accountInfo.assetBalance)) {
					// The second argument is the adapter's holding count after the positions above
					// were applied.
					activity.new UpdateTradeSetTask(Double
							.parseDouble(activity.accountInfo.assetBalance) > 0
							? 1 : 0, activity.holdAdapter.getCount()
							).execute(new Void[0]);
				}
				// 判断是否更新最新市值和盈亏
				if (activity.priceLoaded || activity.holdAdapter.getCount() <= 0) {
					// If prices are already loaded or there are no holdings, the income figures
					// are updated now; otherwise loadHoldPrices fetches prices first.
					activity.dismissProgress();
					activity.updateHoldIncome();
				} else {
					activity.loadHoldPrices();
				}
			} else {
				// 出错处理
				activity.dismissProgress();
				new TradeErrorHandler(activity, activity.accountAssets.resultCode,
						activity.accountAssets.message, activity
								.getApp().getCurrentUser().getUserId()).handle();
			}
		}
	}

	/**
	 * Returns true only for a non-null string that Double.parseDouble accepts, such as "12.5";
	 * null, "" and "abc" give false.
	 */
	private static boolean isNumeric(String value) {
		if (value == null) {
			return false;
		}
		try {
			Double.parseDouble(value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
