package com.velrodor.sdk.market;

import android.content.Context;

import com.velrodor.sdk.market.code.MarketManager;

import java.util.List;

/**
 * 行情管理器，异步方式从服务器获取股票行情数据
 */
public final class UPMarketManager {
    /**
     * 获取交易时间段
     * @param setCode 市场代码
     * @return 交易时间段
     */
    public static short[][] getMarketTradePeriod(int setCode) {
        // Delegates straight to MarketManager; the shape of the returned periods is whatever that
        // class builds for the given market code.
        return MarketManager.getTradingHours(setCode);
    }

    /**
     * 查询本地的股票列表
     *
     * @param context 上下文
     * @param comment 操作描述
     *
     * @return 股票列表
     */
    public static List<UPMarketData> queryStockList(Context context, String comment) {
        // Reads the locally stored list synchronously through MarketManager, unlike the request
        // methods below, which return through a callback.
        return MarketManager.loadLocalData(context, comment);
    }

    /**
     * 按类型请求数据
     * @param context 上下文
     * @param param 请求参数，通过{@link UPMarketParam}描述
     * @param callback 请求结果回调
     */
    public static void requestStockByType(Context context, UPMarketParam param, UPMarketCallback callback) {
        // Each request method only forwards to MarketManager; the result arrives later through the
        // callback, not as a return value.
        MarketManager.fetchStockHq(context, param, callback);
    }

    /**
     * 请求最新行情
     * @param context 上下文
     * @param param 请求参数，通过{@link UPMarketParam}描述
     * @param callback 请求结果回调
     */
    public static void requestStockHq(Context context, UPMarketParam param, UPMarketCallback callback) {
        MarketManager.fetchStocks(context, param, callback);
    }

    /**
     * 请求K线信息
     * @param context 上下文
     * @param param 请求参数，通过{@link UPMarketParam}描述
     * @param callback 请求结果回调
     */
    public static void requestStockKLineData(Context context, UPMarketParam param, UPMarketCallback callback) {
        // Note the K-line request goes through fetchDetail, not a method named for K-lines, so
        // check this mapping before swapping calls.
        MarketManager.fetchDetail(context, param, callback);
    }


    /**
     * 请求分时信息
     * @param context 上下文
     * @param param 请求参数，通过{@link UPMarketParam}描述
     * @param callback 请求结果回调
     */
    public static void requestStockMinuteData(Context context, UPMarketParam param, UPMarketCallback callback) {
        // The minute request maps to fetchStocks.
        MarketManager.fetchMarkets(context, param, callback);
    }

    /**
     * 请求逐笔数据
     * @param context 上下文
     * @param param 请求参数，通过{@link UPMarketParam}描述
     * @param callback 请求结果回调
     */
    public static void requestStockTickData(Context context, UPMarketParam param, UPMarketCallback callback) {
        // The tick request maps to fetchQuotes.
        MarketManager.fetchQuotes(context, param, callback);
    }

}
