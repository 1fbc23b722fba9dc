/*
 * Downloads the security code list page by page and stores it. A message with what 0 on the
 * handler's thread reads the saved version and sends an update request. NetworkEngine calls
 * onResult, which posts successful data back as what 1. parseResponse then converts and saves each
 * page, records the response time as the new version, and asks for the next page while hasMore is
 * set. Any failure, empty page or last page ends by quitting the handler's looper and clearing
 * handler. After that, sendMessage drops further messages; both methods lock on this around that
 * field.
 */
package com.velrodor.sdk.market.code;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tormetra.network.android.ResponseCallback;
import com.tormetra.network.android.NetworkEngine;
import com.tormetra.network.android.Request;
import com.tormetra.network.android.Response;
import com.tormetra.protocol.quote.MarketUpdateApi;
import com.tormetra.protocol.quote.MarketUpdateRsp;
import com.tormetra.protocol.quote.StockInfo;
import com.tormetra.protocol.quote.StockInfoList;
import com.velrodor.sdk.log.FileLog;
import com.velrodor.sdk.market.cache.MarketCache;
import com.velrodor.sdk.market.convert.MarketDataConverter;
import com.velrodor.sdk.market.model.StockEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MarketCodeService implements Handler.Callback, ResponseCallback<MarketUpdateApi.MarketUpdateResult> {
    private final String tag = "UPMarketCodeService";
    private final Context context;
    private final RequestBuilder requests;

    private Handler handler;

    MarketCodeService(Context context) {
        this.context = context;
        this.requests = new RequestBuilder(context);
    }

    void release() {

    }

    /**
     * Posting to the handler moves response processing off the network callback and onto the
     * handler's looper thread.
     */
    private void sendMessage(int what, Object obj) {
        synchronized (this) {
            if (handler != null) {
                handler.obtainMessage(what, obj).sendToTarget();
            }
        }
    }

    private void startCheckUpdate(long version) {
        FileLog.info(context, tag, "---startCheckUpdate--- version=" + version);
        MarketUpdateApi.MarketUpdateRequest request = requests.buildVersionRequest(context, version);
        NetworkEngine.getInstance(context).send(request, this);
    }

    private void parseResponse(MarketUpdateRsp rsp) {
        int marketSize = 0;
        if (rsp.stocks != null) {
            marketSize = rsp.stocks.size();
        }
        FileLog.info(context, tag, "---parseResponse--- success: bRemain=" + rsp.hasMore + ", lVersion=" + rsp.time + ", marketSize=" + marketSize);
        // An empty or missing market map ends processing and quits the looper.
        if (marketSize <= 0) {
            quitLooper();
            return;
        }

        List<StockEntry> entries = new ArrayList<>();
        // Market entries with a null key, list or stock array are skipped, and so are null stocks
        // inside a list.
        for (Map.Entry<Short, StockInfoList> element : rsp.stocks.entrySet()) {
            Short key = element.getKey();
            StockInfoList list = element.getValue();
            if (key != null && list != null && list.stocks != null) {
                FileLog.info(context, tag, "---parseResponse--- success: marketCode=" + key + ", size=" + list.stocks.length);
                for (StockInfo stock : list.stocks) {
                    if (stock != null) {
                        entries.add(MarketDataConverter.toStockEntry(key, stock));
                    }
                }
            }
        }

        boolean saved;
        // If no stock is left after conversion, nothing is saved and the flow falls through to
        // quitLooper without advancing the version.
        if (entries.isEmpty()) {
            saved = false;
        } else {
            saved = MarketCache.getInstance(context).saveCodeEntities(entries);
        }

        // The version is saved only after the entities are stored. A failed save keeps the old
        // version, so the next check asks for the same range again. The next page is requested
        // from rsp.time, the version just saved.
        if (saved) {
            MarketCodeCache.saveCodeVersion(context, rsp.time);
            if (rsp.hasMore) {
                startCheckUpdate(rsp.time);
                return;
            }
        }

        quitLooper();
    }

    @Override
    public void onResult(Request<MarketUpdateApi.MarketUpdateResult> request, Response<MarketUpdateApi.MarketUpdateResult> response) {
        // Only a successful response that carries data continues the flow; every other path logs
        // and quits.
        if (response.isSuccessful()) {
            if (response.result.data != null) {
                sendMessage(1, response.result.data);
                return;
            } else {
                FileLog.warn(context, tag, "---onResponse--- failed: _ret=" + response.result.code);
            }
        } else {
            FileLog.warn(context, tag, "---onResponse--- failed: error=" + (response.error == null ? "null" : response.error.getMessage()));
        }

        quitLooper();
    }

    private void quitLooper() {
        synchronized (this) {
            if (handler != null) {
                handler.getLooper().quit();
                handler = null;
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning true marks each message as handled, including unknown what values, which are
        // ignored.
        switch (msg.what) {
            case 0: {
                long curVersion = MarketCodeCache.getCodeVersion(context);
                startCheckUpdate(curVersion);
                break;
            }
            case 1: {
                MarketUpdateRsp rsp = (MarketUpdateRsp) msg.obj;
                parseResponse(rsp);
                break;
            }
        }
        return true;
    }
}
