/*
 * Fetches the current price for the activity's stock code and passes it to whichever minute chart
 * is selected. The request carries the app's project name and client id with the user's id, key
 * and secret. Only a successful reply whose data holds a non-empty entry under the stock code is
 * parsed into a price. Nothing is fetched while the activity's running flag is false.
 */
package com.lorvario.weipan;

import android.text.TextUtils;

import com.lorvario.http.tjrcpt.WeipanHttp;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.weipan.entity.CurrPrice;
import com.lorvario.weipan.entity.WeipanResponse;

import org.json.JSONObject;

class QuoteFetchRunnable implements Runnable {

	final WeiPanHomeLandActivity activity;
	
	QuoteFetchRunnable(WeiPanHomeLandActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		boolean running = activity.running;
		if (running) {
			try {
				String result = WeipanHttp.getInstance().getGoodsNowUrl(
						activity.getApp().wpProjectName,
						activity.getApp().getClientId(),
						String.valueOf(activity.getCurrentUserId()), activity.stockCode,
						activity.weipanUser.key, activity.weipanUser.secret);
				if (!TextUtils.isEmpty(result)) {
					JSONObject json = new JSONObject(result);
					WeipanResponse response = activity.quoteInfo.parse(json);
					if(response.isSuccess()){
						JSONObject jsonData = response.getDataJson();
						// The data object is keyed by stock code, so a missing or empty entry
						// skips the update.
						if (JsonParamUtil.hasNonEmptyString(jsonData, activity.stockCode)) {
							CurrPrice data = activity.quoteSummary.parse(jsonData.getJSONObject(activity.stockCode));
							// Other chart types ignore the price; only the minute and minute-hour
							// charts take it here.
							if (activity.selectedType == activity.minuteTypeCode) {
								activity.minuteChart.onPriceUpdate(data);
							} else if (activity.selectedType == activity.minuteHourTypeCode) {
								activity.minuteHourChart.updateWithPrice(data);
							}
						}
					}
				}
			} catch (Exception e) {

			}
		}
	}

}
