/*
 * Sends market data requests through a RequestHandler and routes each reply back to the callback
 * that asked for it. Each request method builds a Request with RequestBuilder, and doRequest
 * records it in pendingRequests with its param and callback before handing it to
 * handler.sendRequest. Every on*Response method and onParseFailure first removes that entry under
 * the map's lock, so a reply whose request is not pending is ignored and each pending entry is
 * answered at most once. Successful replies are converted with MarketDataConverter: most fill the
 * response, while base-info and trade-period replies store their data in MarketCodeCache and
 * answer with an empty response. A reply with null data yields error code -4, and a request the
 * builder could not build yields -1.
 */
package com.velrodor.sdk.market.code;

import android.content.Context;
import android.text.TextUtils;

import com.tormetra.network.android.Request;
import com.tormetra.protocol.quote.CompositeReport;
import com.tormetra.protocol.quote.MarketApi;
import com.tormetra.protocol.quote.QuoteDetail;
import com.tormetra.protocol.quote.ShortArrayData;
import com.velrodor.sdk.log.FileLog;
import com.velrodor.sdk.market.UPMarketCallback;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.UPMarketParam;
import com.velrodor.sdk.market.UPMarketResponse;
import com.velrodor.sdk.market.convert.MarketDataConverter;
import com.velrodor.sdk.market.model.CodeEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行情请求客户端，负责将请求转为TAF请求，并将响应转为模型
 */
final class MarketRequestClient {

    private final Context context;
    private final RequestBuilder builder;
    private final RequestHandler handler;

    /**
     * Maps each sent request to the param and callback waiting for its reply; every read and write
     * is synchronized on the map itself.
     */
    private final Map<Request, PendingRequest> pendingRequests = new HashMap<>();
    /**
     * The handler is required: a null handler throws IllegalArgumentException before the builder
     * is created.
     */
    MarketRequestClient(Context context, RequestHandler handler) {
        this.context = context;
        this.handler = handler;
        if (this.handler == null) {
            throw new IllegalArgumentException("callback cannot be null !");
        }
        builder = new RequestBuilder(context);
    }

    /**
     * Returns null when the request was never registered or has already been answered; every
     * response method uses that null to drop the reply.
     */
    private PendingRequest removePending(Request request) {
        synchronized (pendingRequests) {
            return pendingRequests.remove(request);
        }
    }

    /**
     * Registering the same request twice overwrites the earlier entry, so only the latest callback
     * receives the reply.
     */
    private PendingRequest addPending(Request request, UPMarketParam param, UPMarketCallback callback) {
        PendingRequest pending = new PendingRequest(param, callback);
        synchronized (pendingRequests) {
            pendingRequests.put(request, pending);
        }
        return pending;
    }

    /**
     * The pending description is appended in brackets only when non-empty; a pending with no
     * param, as from requestMarketList, prints an empty string, so only the bare message is
     * logged.
     */
    private void logInfo(String info, PendingRequest pending) {
        String detailInfo = pending != null ? pending.toString() : null;
        if (TextUtils.isEmpty(detailInfo)) {
            FileLog.info(context, "UPMarketReqClient", info);
        } else {
            FileLog.info(context, "UPMarketReqClient", info + " [" + detailInfo + "]");
        }
    }

    /**
     * Same formatting as logInfo, written at error level.
     */
    private void logError(String info, PendingRequest pending) {
        String detailInfo = pending != null ? pending.toString() : null;
        if (TextUtils.isEmpty(detailInfo)) {
            FileLog.error(context, "UPMarketReqClient", info);
        } else {
            FileLog.error(context, "UPMarketReqClient", info + " [" + detailInfo + "]");
        }
    }

    /**
     * When the builder returned null, the callback gets a -1 response tagged with the param's tag
     * (null without a param), and nothing is registered or sent.
     */
    private void doRequest(Request request, UPMarketParam param, UPMarketCallback callback) {
        if (request == null) {
            handler.notifyResponse(new UPMarketResponse(param != null ? param.getTag() : null, -1), callback);
            return;
        }

        // Registration comes before sending, so a reply that arrives as soon as the request goes
        // out still finds its entry.
        PendingRequest pending = addPending(request, param, callback);
        logInfo("---doRequest--- " + request.getClass().getSimpleName(), pending);
        handler.sendRequest(request);
    }

    /**
     * handler.matchParam decides the delivery route: a non-null param sends the response through
     * notifyResult with that param, while null falls back to a plain notifyResponse. Only the
     * quote and by-type replies, which carry UPMarketData lists, come through here.
     */
    private void dispatchResponse(UPMarketResponse response, PendingRequest pending) {
        UPMarketParam param = handler.matchParam(pending.param, response.getDataList());
        if (param == null) {
            handler.notifyResponse(response, pending.callback);
        } else {
            handler.notifyResult(param, response, pending.callback);
        }
    }

    /**
     * The failure code from the parser becomes the response's error code; the error message is
     * added to the log only when an error object is given.
     */
    void onParseFailure(Request request, int code, Throwable error) {
        PendingRequest pending = removePending(request);
        if (pending != null) {
            logError("---parseFailure--- " + request.getClass().getSimpleName() +
                    ": errCode=" + code + (error != null ? ", error=" + error.getMessage() : ""), pending);
            handler.notifyResponse(new UPMarketResponse(pending.getTag(), code), pending.callback);
        }
    }

    /**
     * Each non-null CompositeReport becomes one UPMarketData, and null entries are skipped; a
     * missing or empty report array still dispatches an empty success response.
     */
    void onHqResponse(Request request, MarketApi.StockHqResult result) {
        PendingRequest pending = removePending(request);
        if (pending == null) {
            return;
        }
        if (result.data != null) {
            logInfo("---responseStockHq--- success", pending);
            UPMarketResponse response = new UPMarketResponse(pending.getTag());
            if (result.data.reports != null && result.data.reports.length > 0) {
                for (CompositeReport report : result.data.reports) {
                    if (report != null) {
                        UPMarketData data = MarketDataConverter.toMarketData(report);
                        response.addData(data);
                    }
                }
            }
            dispatchResponse(response, pending);
        } else {
            // result.code is only logged; the caller always sees -4 for a reply without data.
            logError("---responseStockHq--- failed: _ret=" + result.code, pending);
            handler.notifyResponse(new UPMarketResponse(pending.getTag(), -4), pending.callback);
        }
    }

    /**
     * Details are not returned to the caller: each non-null QuoteDetail is converted and stored
     * through MarketCodeCache.putEntries, even when the list is empty, and the callback then gets
     * an empty success response.
     */
    void onBaseInfoResponse(Request request, MarketApi.StockBaseInfoResult result) {
        PendingRequest pending = removePending(request);
        if (pending == null) {
            return;
        }

        if (result.data != null) {
            logInfo("---responseStockBaseInfo--- success", pending);

            List<CodeEntity> items = new ArrayList<>();
            if (result.data.details != null && result.data.details.length > 0) {
                for (QuoteDetail detail : result.data.details) {
                    if (detail != null) {
                        CodeEntity item = MarketDataConverter.toTradeStatus(detail);
                        items.add(item);
                    }
                }
            }
            MarketCodeCache.putEntries(items);

            handler.notifyResponse(new UPMarketResponse(pending.getTag()), pending.callback);
        } else {
            logError("---responseStockBaseInfo--- failed: _ret=" + result.code, pending);
            handler.notifyResponse(new UPMarketResponse(pending.getTag(), -4), pending.callback);
        }
    }

    /**
     * The minute list is set only when samples are present; otherwise the response keeps whatever
     * UPMarketResponse holds by default.
     */
    void onMinuteDataResponse(Request request, MarketApi.MinDataResult result) {
        PendingRequest pending = removePending(request);
        if (pending == null) {
            return;
        }

        if (result.data != null) {
            logInfo("---responseStockMinuteData--- success", pending);

            UPMarketResponse response = new UPMarketResponse(pending.getTag());
            if (result.data.samples != null && result.data.samples.length > 0) {
                response.setMinuteDataList(MarketDataConverter.toMinuteList(result.data.samples));
            }

            handler.notifyResponse(response, pending.callback);
        } else {
            logError("---responseStockMinuteData--- failed: _ret=" + result.code, pending);
            handler.notifyResponse(new UPMarketResponse(pending.getTag(), -4), pending.callback);
        }
    }

    /**
     * Same shape as the minute reply, filling the k-line list from result.data.entries.
     */
    void onKLineDataResponse(Request request, MarketApi.KLineResult result) {
        PendingRequest pending = removePending(request);
        if (pending == null) {
            return;
        }

        if (result.data != null) {
            logInfo("---responseStockKLineData--- success", pending);

            UPMarketResponse response = new UPMarketResponse(pending.getTag());
            if (result.data.entries != null && result.data.entries.length > 0) {
                response.setKLineDataList(MarketDataConverter.toKLineList(result.data.entries));
            }

            handler.notifyResponse(response, pending.callback);
        } else {
            logError("---responseStockKLineData--- failed: _ret=" + result.code, pending);
            handler.notifyResponse(new UPMarketResponse(pending.getTag(), -4), pending.callback);
        }
    }

    /**
     * Trading hours are cached per market code; entries with a null key or null value are skipped,
     * and the callback gets an empty success response.
     */
    void onTradePeriodResponse(Request request, MarketApi.TradePeriodResult result) {
        PendingRequest pending = removePending(request);
        if (pending == null) {
            return;
        }
        if (result.data != null) {
            logInfo("---responseMarketTradePeriod--- success", pending);
            if (result.data.items != null && result.data.items.size() > 0) {
                for (Map.Entry<Short, ShortArrayData> entry : result.data.items.entrySet()) {
                    Short marketCode = entry.getKey();
                    ShortArrayData periodData = entry.getValue();
                    if (marketCode != null && periodData != null) {
                        MarketCodeCache.putTradingHours(marketCode.shortValue(), MarketDataConverter.toTradeTimes(periodData));
                    }
                }
            }
            handler.notifyResponse(new UPMarketResponse(pending.getTag()), pending.callback);
        } else {
            logError("---responseMarketTradePeriod--- failed: _ret=" + result.code, pending);
            handler.notifyResponse(new UPMarketResponse(pending.getTag(), -4), pending.callback);
        }
    }

    /**
     * Handled like the quote reply, but reports are read from result.data.items.
     */
    void onStockByTypeResponse(Request request, MarketApi.StockSimpleResult result) {
        PendingRequest pending = removePending(request);
        if (pending == null) {
            return;
        }

        if (result.data != null) {
            logInfo("---responseStockByType--- success", pending);
            UPMarketResponse response = new UPMarketResponse(pending.getTag());
            if (result.data.items != null && result.data.items.length > 0) {
                for (CompositeReport report : result.data.items) {
                    if (report != null) {
                        UPMarketData data = MarketDataConverter.toMarketData(report);
                        response.addData(data);
                    }
                }
            }

            dispatchResponse(response, pending);
        } else {
            logError("---responseStockByType--- failed: _ret=" + result.code, pending);
            handler.notifyResponse(new UPMarketResponse(pending.getTag(), -4), pending.callback);
        }
    }

    /**
     * Same shape as the minute reply, filling the tick list from result.data.values.
     */
    void onTickDataResponse(Request request, MarketApi.TickDataResult result) {
        PendingRequest pending = removePending(request);
        if (pending == null) {
            return;
        }

        if (result.data != null) {
            logInfo("---responseStockTickData--- success", pending);

            UPMarketResponse response = new UPMarketResponse(pending.getTag());
            if (result.data.values != null && result.data.values.length > 0) {
                response.setTickDataList(MarketDataConverter.toTickList(result.data.values));
            }

            handler.notifyResponse(response, pending.callback);
        } else {
            logError("---responseStockTickData--- failed: _ret=" + result.code, pending);
            handler.notifyResponse(new UPMarketResponse(pending.getTag(), -4), pending.callback);
        }
    }

    /**
     * No param is passed, so the response tag is null and matching in dispatchResponse never
     * applies to this reply.
     */
    void requestMarketList(UPMarketCallback callback) {
        Request request = builder.buildBasicInfoRequest(context);
        doRequest(request, null, callback);
    }

    /**
     * Each request method pairs one builder call with doRequest; the reply comes back through the
     * response method for that result type.
     */
    void requestBaseInfo(UPMarketParam param, UPMarketCallback callback) {
        Request request = builder.buildQuoteRequest(context, param);
        doRequest(request, param, callback);
    }

    void requestHq(UPMarketParam param, UPMarketCallback callback) {
        Request request = builder.buildMarketDataRequest(context, param);
        doRequest(request, param, callback);
    }

    void requestMinuteData(UPMarketParam param, UPMarketCallback callback) {
        Request request = builder.buildRealtimeRequest(context, param);
        doRequest(request, param, callback);
    }

    void requestKLineData(UPMarketParam param, UPMarketCallback callback) {
        Request request = builder.buildStockListRequest(context, param);
        doRequest(request, param, callback);
    }

    void requestTickData(UPMarketParam param, UPMarketCallback callback) {
        Request request = builder.buildDetailRequest(context, param);
        doRequest(request, param, callback);
    }

    void requestStockByType(UPMarketParam param, UPMarketCallback callback) {
        Request request = builder.buildKlineRequest(context, param);
        doRequest(request, param, callback);
    }

    /**
     * Supplied by the owner: sendRequest performs the transport, matchParam picks a param from the
     * converted data, and the two notify methods deliver to the callback.
     */
    interface RequestHandler {
        void sendRequest(Request request);

        UPMarketParam matchParam(UPMarketParam param, List<UPMarketData> responseData);

        void notifyResult(UPMarketParam param, UPMarketResponse response, UPMarketCallback callback);

        void notifyResponse(UPMarketResponse response, UPMarketCallback callback);
    }

    /**
     * Holds what a sent request needs for its reply: the callback to notify and the param whose
     * tag is copied into every response.
     */
    private class PendingRequest {
        final UPMarketCallback callback;
        final UPMarketParam param;

        PendingRequest(UPMarketParam param, UPMarketCallback callback) {
            this.callback = callback;
            this.param = param;
        }

        /**
         * Null when the request had no param, which then also gives a null response tag.
         */
        Object getTag() {
            return param != null ? param.getTag() : null;
        }

        @Override
        public String toString() {
            // Builds one "setCode=..." part per param entry, joined by ", ", with "->code=..."
            // added when param.getCode() is non-empty; a two-entry param gives "setCode=A->code=X,
            // setCode=B->code=Y".
            StringBuilder sb = new StringBuilder();
            int size = param != null ? param.size() : 0;
            for (int i = 0; i < size; i++) {
                if (i > 0) {
                    sb.append(", ");
                }
                sb.append("setCode=").append(param.getSetCode(i));
                if (!TextUtils.isEmpty(param.getCode())) {
                    sb.append("->code=").append(param.getCode(i));
                }
            }
            return sb.toString();
        }
    }
}
