/*
 * Fetches the latest prices for the activity's productCodes, stores each product's price and price
 * range in the activity's currPrices and riseDownMap, and refreshes the tip text. It posts the
 * current price to whichever minute chart is active and broadcasts the whole price map for order
 * lists. It then posts priceUpdateTask, and every UI change goes through mainHandler rather than
 * being made here. If the user has holdings and a live login, it also fetches positions and hands
 * the raw result to activity.parseHoldList. All state is shared through the activity, and a
 * failure in the price step does not stop the position step.
 */
package com.lorvario.weipan;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.lorvario.http.tjrcpt.WeipanHttp;
import com.lorvario.http.util.HttpLogger;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.weipan.entity.CurrPrice;
import com.lorvario.weipan.entity.WeipanInfo;
import com.lorvario.weipan.entity.WeipanPriceRange;
import com.lorvario.weipan.entity.WeipanResponse;
import com.lorvario.weipan.util.SerializableMap;

import org.json.JSONObject;

/**
 * 获取最新价格任务
 */
class PriceRefreshTask implements Runnable {
    /** 对微盘首页的内部类的访问需要通过外部类 */
    final WeipanHomeActivity activity;
    
    PriceRefreshTask(WeipanHomeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        try {
            // The request needs the activity's weipanUser key and secret; any exception thrown
            // while building or sending it is caught by the handler at the end of this block.
            final String result = WeipanHttp.getInstance().getGoodsNowUrl(activity.getApp().wpProjectName, activity.getApp().getClientId(),
                    String.valueOf(activity.getCurrentUserId()), activity.productCodes, activity.weipanUser.key, activity.weipanUser.secret);
            Log.d("result", "CurrentPrice result==" + result);
            if (!TextUtils.isEmpty(result)) {
                final JSONObject resultObject = new JSONObject(result);
                WeipanResponse response = activity.responseParser.parse(resultObject);
                // A response that fails isSuccess skips every update below, including the
                // broadcast, so the maps and hgniTip keep their previous values.
                if (response.isSuccess()) {
                    /* 更新给定商品代码最新价格 和 最新提示信息 */
                    JSONObject obj = response.getDataJson();
                    if (activity.productNames != null && activity.productNames.size() > 0) {
                        for (WeipanInfo info : activity.productNames) {
                            // 给定商品代码的最新价格
                            if (JsonParamUtil.hasNonEmptyString(obj, info.id)) {
                                JSONObject realObj = obj.getJSONObject(info.id);
                                CurrPrice price = activity.currPriceParser.parse(realObj);
                                // A null parse result leaves the earlier price in the map instead
                                // of removing it.
                                if (price != null) {
                                    activity.currPrices.put(info.id, price);
                                }
            
                            }
                            // 给定商品代码的最后价格高于或低于x元
                            if (JsonParamUtil.hasNonEmptyString(obj, "riseDown_" + info.id)) {
                                JSONObject riseDownObj = obj.getJSONObject("riseDown_" + info.id);
                                WeipanPriceRange priceRange = activity.riseDownParser.parse(riseDownObj);
                                if (priceRange != null) {
                                    activity.riseDownMap.put(info.id, priceRange);
                                }
                            }
                        }
                    }
            
                    /* 根据时分图和k线图更新相应的最新价格 */
                    final CurrPrice chartPrice = activity.getCurrPrice();
                    activity.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only one chart is fed, chosen by comparing chartType with
                            // minuteLineCode and goodsMinuteCode; any other chart type gets no
                            // push here.
                            if (activity.chartType == activity.minuteLineCode) {
                                if (activity.minuteChart != null) {
                                    activity.minuteChart.onPriceUpdate(chartPrice);
                                }
                            } else if (activity.chartType == activity.goodsMinuteCode) {
                                if (activity.goodsMinuteChart != null) {
                                    activity.goodsMinuteChart.updateWithPrice(chartPrice);
                                }
                            }
                        }
                    });
            
                    // 获取最新提示信息
                    if (JsonParamUtil.hasNonEmptyString(obj, "hgniTip")) {
                        // The tip is reset to an empty string when absent, so a tip from an
                        // earlier refresh does not linger.
                        activity.hgniTip = obj.getString("hgniTip");
                    } else {
                        activity.hgniTip = "";
                    }
                    // 发送广播通知订单列表更新最新价格
                    final Intent intent = new Intent("weipan_action_notification_last_price");
                    // The whole currPrices map is wrapped in a SerializableMap so it can travel as
                    // the "last_price" Intent extra to receivers of this action.
                    final SerializableMap map = new SerializableMap();
                    map.setPrices(activity.currPrices);
                    intent.putExtra("last_price", map);
                    activity.sendBroadcast(intent);
            
                    // 主线程更新买涨买跌界面UI的指定显示部位: "最新价格"
                    if (activity.getCurrPrice() != null) {
                        // priceUpdateTask is posted only when a current price exists.
                        activity.mainHandler.post(activity.priceUpdateTask);
                    }
                }
            }
        } catch (Exception pe) {
            // Catches every exception from the price step, including JSON errors, and only logs
            // the message; the position step below still runs.
            HttpLogger.log(Log.VERBOSE, "Exception is " + pe.getMessage());
        }
        // 获取持仓及止盈止损
        if(activity.hasHold && !activity.loginExpired && activity.isLoggedIn()) {
            // Runs only when hasHold is set, loginExpired is false and isLoggedIn returns true;
            // any exception here ends the step without a log entry.
            try {
                final String result = WeipanHttp.getInstance().getOrderPositionUrl(activity.getApp().wpProjectName, activity.getApp().getClientId(),
                        String.valueOf(activity.getCurrentUserId()), activity.weipanUser.key, activity.weipanUser.secret);
                activity.parseHoldList(result);
            } catch(Exception e) {
                
            }
            
        }
    }

}
