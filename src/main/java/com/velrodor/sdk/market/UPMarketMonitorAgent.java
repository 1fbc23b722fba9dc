/*
 * Polls market requests on a timer, each identified by an integer key. A start call stores a
 * holder for the key in mReqHolderMap and posts a main-looper message whose what is that key.
 * handleMessage sends the matching UPMarketManager request with the shared MyCallback, which
 * forwards the response to the caller's callback and posts the next poll. So each key's next
 * request waits for the previous response plus the interval. stopMonitor drops the pending message
 * and the holder, which ends the loop for that key.
 */
package com.velrodor.sdk.market;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

/**
 * 股票行情请求监控器
 */
public final class UPMarketMonitorAgent implements Handler.Callback {
    /**
     * Request kinds stored in ReqHolder.type; handleMessage picks the UPMarketManager method from
     * these values.
     */
    private static final int TYPE_REQ_STOCK_HQ = 0;
    private static final int TYPE_REQ_TICK_DATA = 1;
    private static final int TYPE_REQ_MINUTE_DATA = 2;
    private static final int TYPE_REQ_STOCK_BY_TYPE = 3;

    private static final int REFRESH_INTERVAL = 5 * 1000; // 刷新频率（毫秒）

    private final Context mContext;
    private final Handler mHandler;
    /**
     * Milliseconds between a response and the next request for the same key.
     */
    private final int mRefreshInterval;
    /**
     * Holders by key; a missing entry means the key is stopped, and both handleMessage and
     * MyCallback then do nothing.
     */
    final SparseArray<ReqHolder> mReqHolderMap = new SparseArray<>();

    /**
     * 构造方法
     * @param context 上下文
     */
    public UPMarketMonitorAgent(Context context) {
        this(context, REFRESH_INTERVAL);
    }

    /**
     * 构造方法
     * @param context 上下文
     * @param refreshInterval 刷新时间
     */
    public UPMarketMonitorAgent(Context context, int refreshInterval) {
        mContext = context;
        // Bound to the main looper, so polling requests are started on the main thread.
        mHandler = new Handler(Looper.getMainLooper(), this);
        // A zero or negative interval falls back to the default, e.g. 0 becomes 5000 ms.
        mRefreshInterval = refreshInterval <= 0 ? REFRESH_INTERVAL : refreshInterval;
    }

    @Override
    public boolean handleMessage(Message msg) {
        final int key = msg.what;
        ReqHolder rh = mReqHolderMap.get(key);
        if (rh != null) {
            if (rh.type == TYPE_REQ_STOCK_HQ) {
                UPMarketManager.requestStockHq(mContext, rh.param, MyCallback);
            } else if (rh.type == TYPE_REQ_TICK_DATA) {
                UPMarketManager.requestStockTickData(mContext, rh.param, MyCallback);
            } else if (rh.type == TYPE_REQ_MINUTE_DATA) {
                UPMarketManager.requestStockMinuteData(mContext, rh.param, MyCallback);
            } else if (rh.type == TYPE_REQ_STOCK_BY_TYPE) {
                UPMarketManager.requestStockByType(mContext, rh.param, MyCallback);
            }
        }

        return true;
    }

    /**
     * 开始监控请求
     * @param key 标识
     * @param param 请求参数
     * @param callback 请求回调
     */
    public void startMonitorMinuteData(int key, UPMarketParam param, UPMarketCallback callback) {
        startMonitor(TYPE_REQ_MINUTE_DATA, key, param, callback);
    }

    public void startMonitorStockByType(int key, UPMarketParam param, UPMarketCallback callback) {
        startMonitor(TYPE_REQ_STOCK_BY_TYPE, key, param, callback);
    }

    /**
     * 开始监控请求
     * @param key 标识
     * @param param 请求参数
     * @param callback 请求回调
     */
    public void startMonitorStockHq(int key, UPMarketParam param, UPMarketCallback callback) {
        startMonitor(TYPE_REQ_STOCK_HQ, key, param, callback);
    }

    /**
     * 开始监控请求
     * @param key 标识
     * @param param 请求参数
     * @param callback 请求回调
     */
    public void startMonitorTickData(int key, UPMarketParam param, UPMarketCallback callback) {
        startMonitor(TYPE_REQ_TICK_DATA, key, param, callback);
    }

    private void startMonitor(int type, int key, UPMarketParam param, UPMarketCallback callback) {
        if (param == null || callback == null) {
            return;
        }
        // MyCallback relies on this Integer key coming back as the response tag to find the
        // holder.
        param.setTag(key);
        // Starting with a key already in use replaces its holder, so that key's earlier request is
        // no longer followed.
        mReqHolderMap.put(key, new ReqHolder(type, param, callback));
        // The first request is posted with no delay; later ones wait mRefreshInterval.
        sendMessageDelayed(key, false);
    }

    /**
     * 停止监控
     * @param key 标识
     */
    public void stopMonitor(int key) {
        mHandler.removeMessages(key);
        // A response still in flight for this key then finds no holder, so it is dropped and not
        // rescheduled.
        mReqHolderMap.remove(key);
    }

    final void sendMessageDelayed(int key, boolean delay) {
        // Removing first keeps at most one pending message per key.
        mHandler.removeMessages(key);
        Message msg = mHandler.obtainMessage(key);
        mHandler.sendMessageDelayed(msg, delay ? mRefreshInterval : 0);
    }

    final class ReqHolder {
        int type;
        UPMarketParam param;
        UPMarketCallback callback;

        ReqHolder(int infoType, UPMarketParam requestParam, UPMarketCallback callbacker) {
            type = infoType;
            param = requestParam;
            callback = callbacker;
        }
    }

    private final UPMarketCallback MyCallback = new UPMarketCallback() {
        @Override
        public void onResponse(UPMarketResponse response) {
            final int key = (int) response.getTag();
            ReqHolder rh = mReqHolderMap.get(key);
            // The user callback is called before the next poll is posted.
            if (rh != null) {
                rh.callback.onResponse(response);
                sendMessageDelayed(key, true);
            }
        }
    };
}
