/*
 * Exposes static entry points for market queries, all served by one lazily created manager. The
 * constructor starts a worker HandlerThread, builds a MarketRequestClient and a MarketNetwork that
 * both call back into the manager, and asks for the market list. A fetch call hands its parameters
 * to the request client, which sends through sendRequest. Network results arrive in onSuccess or
 * onFailure, are posted to the worker thread, and are routed by result type back to the request
 * client. Its notifyResult and notifyResponse calls then deliver the answer on the main thread,
 * and matchParam fills results from MarketCodeCache.
 */
package com.velrodor.sdk.market.code;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tormetra.network.android.Request;
import com.tormetra.network.android.Response;
import com.tormetra.protocol.quote.MarketApi;
import com.velrodor.sdk.market.UPMarketCallback;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.UPMarketParam;
import com.velrodor.sdk.market.UPMarketResponse;
import com.velrodor.sdk.market.model.CodeEntity;
import com.velrodor.sdk.market.network.MarketNetwork;
import com.velrodor.sdk.market.network.ResultCallback;

import java.util.List;

/**
 * 行情管理器
 *
 */
public final class MarketManager implements Handler.Callback, ResultCallback, MarketRequestClient.RequestHandler {

    /**
     * Packs a request with its Response or Throwable so that both travel in one Message obj.
     */
    private class ResponseHolder {
        Request request;
        Object payload;

        ResponseHolder(Request request, Object payload) {
            this.request = request;
            this.payload = payload;
        }

    }

    /**
     * Every network result is processed on this worker thread, in the order the messages were
     * posted.
     */
    private final Handler workHandler;
    /**
     * notifyResponse posts callers' callbacks here, so they run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final MarketRequestClient requestor;
    private final MarketNetwork subscriber;

    /**
     * 管理器单例
     */
    private static MarketManager instance;

    /**
     * 获取行情管理器
     *
     * @param context 上下文
     * @return 行情管理器
     */
    private static MarketManager getInstance(Context context) {
        // The manager is created on the first call only; the context passed on later calls is
        // ignored.
        if (instance == null) {
            synchronized (MarketManager.class) {
                if (instance == null) {
                    instance = new MarketManager(context);
                }
            }
        }

        return instance;
    }

    private MarketManager(Context context) {
        // The application context is used when there is one, so the long-lived manager does not
        // keep the caller's context.
        Context appContext = context.getApplicationContext();
        if (appContext != null) {
            context = appContext;
        }

        // The thread must be started before getLooper is called, because getLooper returns null
        // for a thread that was not started.
        HandlerThread workThread = new HandlerThread("UPMarket_WorkThread");
        workThread.start();
        Looper workLooper = workThread.getLooper();
        workHandler = new Handler(workLooper, this);

        requestor = new MarketRequestClient(context, this);
        subscriber = new MarketNetwork(context, this);

        new MarketCodeService(context).release();
        // The market list is requested once, when the manager is first created.
        requestor.requestMarketList(null);
    }

    /**
     * 按指定查询条件在本地查询数据
     *
     * @param context 上下文
     * @param query   查询条件
     * @return 满足指定条件的数据
     */
    public static List<UPMarketData> loadLocalData(Context context, String query) {
        return MarketSearch.search(context, query);
    }

    /**
     * @param context  上下文
     * @param param    查询参数
     * @param callback 回调方法
     */
    public static void fetchQuotes(Context context, UPMarketParam param, UPMarketCallback callback) {
        // With a null callback nothing is requested, and the manager is not created on this path;
        // the other fetch methods use the same guard.
        if (callback != null) {
            MarketManager manager = getInstance(context);
            manager.requestor.requestKLineData(param, callback);
        }
    }

    /**
     * @param context  上下文
     * @param param    查询参数
     * @param callback 回调方法
     */
    public static void fetchMarkets(Context context, UPMarketParam param, UPMarketCallback callback) {
        if (callback != null) {
            MarketManager manager = getInstance(context);
            manager.requestor.requestTickData(param, callback);
        }
    }

    /**
     * 获取指定交易所的交易时间段，此时间段是按北京时间算的，返回数组为二维数组，第一个维度表示第N个交易时间，第二个维度0表示开始时间，1表示结束时间，时间表示方式为从一天的0点开始的分钟数
     *
     * @param marketCode 交易所编码
     * @return 交易时间段
     */
    public static short[][] getTradingHours(int marketCode) {
        // Needs no context or manager. It returns the built-in TradingHours table until hours have
        // been stored.
        return MarketCodeCache.getTradingHours(marketCode);
    }

    /**
     * @param context  上下文
     * @param param    查询参数
     * @param callback 回调方法
     */
    public static void fetchStocks(Context context, UPMarketParam param, UPMarketCallback callback) {
        if (callback != null) {
            MarketManager manager = getInstance(context);
            manager.requestor.requestMinuteData(param, callback);
        }
    }

    /**
     * @param context  上下文
     * @param param    查询参数
     * @param callback 回调方法
     */
    public static void fetchDetail(Context context, UPMarketParam param, UPMarketCallback callback) {
        if (callback != null) {
            MarketManager manager = getInstance(context);
            manager.requestor.requestStockByType(param, callback);
        }
    }

    /**
     * @param context  上下文
     * @param param    查询参数
     * @param callback 回调方法
     */
    public static void fetchStockHq(Context context, UPMarketParam param, UPMarketCallback callback) {
        if (callback != null) {
            MarketManager manager = getInstance(context);
            manager.requestor.requestHq(param, callback);
        }
    }

    @Override
    public void sendRequest(Request request) {
        // Called by the request client. MarketNetwork was built with this manager as its
        // ResultCallback.
        subscriber.send(request);
    }

    @Override
    public void onFailure(Request request, int error, Throwable throwable) {
        // The error code travels in arg1 and the Throwable in the holder, so the request client
        // receives the failure on the worker thread.
        ResponseHolder result = new ResponseHolder(request, throwable);
        Message message = workHandler.obtainMessage(1, result);
        message.arg1 = error;
        message.sendToTarget();
    }

    @Override
    public void onSuccess(Request request, Response response) {
        ResponseHolder result = new ResponseHolder(request, response);
        workHandler.obtainMessage(0, result).sendToTarget();
    }

    @Override
    public void notifyResult(final UPMarketParam param, final UPMarketResponse response, final UPMarketCallback callback) {
        // 查询基本信息
        requestor.requestBaseInfo(param, new UPMarketCallback() {
            @Override
            public void onResponse(UPMarketResponse baseInfoResponse) {
                if (baseInfoResponse.isSuccessful()) {
                    matchParam(param, response.getDataList());
                }

                notifyResponse(response, callback);
            }
        });
    }

    @Override
    public void notifyResponse(final UPMarketResponse response, final UPMarketCallback callback) {
        if (callback != null) {
            // The response is posted to the main looper; with a null callback it is dropped.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResponse(response);
                }
            });
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // what 0 carries a successful Response, and what 1 carries a failure with its error code
        // in arg1, matching onSuccess and onFailure.
        switch (msg.what) {
            case 0: {
                ResponseHolder result = (ResponseHolder) msg.obj;
                dispatchResponse(result.request, (Response) result.payload);
                break;
            }
            case 1: {
                ResponseHolder result = (ResponseHolder) msg.obj;
                requestor.onParseFailure(result.request, msg.arg1, (Throwable) result.payload);
                break;
            }
        }

        return true;
    }

    @Override
    public UPMarketParam matchParam(UPMarketParam param, List<UPMarketData> dataList) {
        // Stays null when the list is null or empty, or when every item is found in the cache.
        UPMarketParam miss = null;
        if (dataList != null && !dataList.isEmpty()) {
            int size = dataList.size();
            for (int i = 0; i < size; i++) {
                UPMarketData data = dataList.get(i);
                // An item without a code takes the set code and code at the same index of param.
                // For example, with two codes in param, an empty third item keeps its empty code.
                if (TextUtils.isEmpty(data.code) && i < param.size()) {
                    data.setCode = param.getSetCode(i);
                    data.code = param.getCode(i);
                }

                CodeEntity entry = MarketCodeCache.getEntry(data.setCode, data.code);
                // Misses are gathered into one new UPMarketParam that keeps the caller's tag.
                if (entry == null) {
                    if (miss == null) {
                        miss = new UPMarketParam(data.setCode, data.code);
                        miss.setTag(param.getTag());
                    }
                    miss.add(data.setCode, data.code);
                } else {
                    // The cached value fills name only when it is empty. The fields below are
                    // overwritten from the entry for every cache hit.
                    if (TextUtils.isEmpty(data.name)) {
                        data.name = entry.normalizedCode;
                    }

                    data.peRatio = entry.name;
                    data.pbRatio = entry.normalizedName;
                    data.totalMarketValue = entry.status;
                    data.circulationMarketValue = entry.unit;
                    data.hasMarginMark = entry.precise;
                    data.hasSecuritiesMark = entry.version;
                }
            }
        }

        return miss;
    }

    private void dispatchResponse(Request request, Response response) {
        // The request client handler is chosen by the runtime class of the result. A result of any
        // other type is dropped without a callback.
        if (response.result instanceof MarketApi.TradePeriodResult) {
            requestor.onTradePeriodResponse(request, (MarketApi.TradePeriodResult) response.result);

        } else if (response.result instanceof MarketApi.StockSimpleResult) {
            requestor.onStockByTypeResponse(request, (MarketApi.StockSimpleResult) response.result);

        } else if (response.result instanceof MarketApi.StockBaseInfoResult) {
            requestor.onBaseInfoResponse(request, (MarketApi.StockBaseInfoResult) response.result);

        } else if (response.result instanceof MarketApi.StockHqResult) {
            requestor.onHqResponse(request, (MarketApi.StockHqResult) response.result);

        } else if (response.result instanceof MarketApi.TickDataResult) {
            requestor.onTickDataResponse(request, (MarketApi.TickDataResult) response.result);

        } else if (response.result instanceof MarketApi.MinDataResult) {
            requestor.onMinuteDataResponse(request, (MarketApi.MinDataResult) response.result);

        } else if (response.result instanceof MarketApi.KLineResult) {
            requestor.onKLineDataResponse(request, (MarketApi.KLineResult) response.result);
        }

    }
}
