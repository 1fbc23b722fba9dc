/*
 * Turns UPMarketParam values into protocol request objects. The update request goes through
 * featureClient, bound to the "hq_feature" service name, and every other builder goes through
 * basicClient, bound to "hq_basichq". Each builder fills a header from TafHeaderUtil; some pass
 * the parameter's set code to it. Each then copies parameter fields into the request, and several
 * optional fields are set only for positive values, otherwise keeping the request object's
 * defaults. Builders taking a UPMarketParam return null when it is null.
 */
package com.velrodor.sdk.market.code;

import android.content.Context;

import com.tormetra.protocol.quote.AccountRecord;
import com.tormetra.protocol.quote.MarketApi;
import com.tormetra.protocol.quote.MarketUpdateApi;
import com.tormetra.protocol.quote.MarketUpdateReq;
import com.tormetra.protocol.quote.NamedTag;
import com.tormetra.protocol.quote.ProfileBundle;
import com.tormetra.protocol.quote.ProfileGroup;
import com.tormetra.protocol.quote.ProfileRecord;
import com.tormetra.protocol.quote.RequestHeader;
import com.tormetra.protocol.quote.StockSimpleReq;
import com.tormetra.protocol.quote.TradePeriodReq;
import com.velrodor.sdk.market.UPMarketParam;
import com.velrodor.sdk.market.convert.TafHeaderUtil;

/**
 * 请求参数生成
 *
 */

final class RequestBuilder {
    private final MarketApi basicClient;
    private final MarketUpdateApi featureClient;

    RequestBuilder(Context context) {
        featureClient = new MarketUpdateApi(context, "hq_feature");
        basicClient = new MarketApi(context, "hq_basichq");
    }

    /**
     * sequence carries the version the caller passes. MarketCodeService passes the saved version
     * (0 when none), then each page's time.
     */
    MarketUpdateApi.MarketUpdateRequest buildVersionRequest(Context context, long version) {
        MarketUpdateReq req = new MarketUpdateReq();
        req.header = TafHeaderUtil.buildHeader(context);
        req.sequence = version;
        return featureClient.newMarketUpdateRequest(req);
    }

    MarketApi.TradePeriodRequest buildBasicInfoRequest(Context context) {
        TradePeriodReq req = new TradePeriodReq();
        req.header = TafHeaderUtil.buildHeader(context);
        return basicClient.newTradePeriodRequest(req);
    }

    /**
     * Builds one tag per param entry, in index order; an empty param gives an empty tag array.
     */
    MarketApi.StockBaseInfoRequest buildQuoteRequest(Context context, UPMarketParam param) {
        if (param == null) {
            return null;
        }
        ProfileBundle req = new ProfileBundle();
        req.profile = TafHeaderUtil.buildHeader(context);
        req.tags = new NamedTag[param.size()];
        for (int i = 0, size = param.size(); i < size; i++) {
            req.tags[i] = new NamedTag();
            // The set code is narrowed to short, so values beyond 32767 wrap; for example, 40000
            // becomes -25536.
            req.tags[i].tagId = (short) param.getSetCode(i);
            req.tags[i].tagName = param.getCode(i);
        }
        return basicClient.newStockBaseInfoRequest(req);
    }

    MarketApi.StockSimpleRequest buildMarketDataRequest(Context context, UPMarketParam param) {
        if (param == null) {
            return null;
        }
        StockSimpleReq req = new StockSimpleReq();
        req.header = TafHeaderUtil.buildHeader(context, param.getSetCode());
        // A type of zero or below leaves market at its default, while getRequestMask still
        // receives the raw type.
        if (param.getType() > 0) {
            req.market = TafHeaderUtil.toProtocolFlag(param.getType());
        }
        req.start = TafHeaderUtil.getRequestMask(param.getType(), param.isSimpleData());
        // Sort code and sort order are sent only together, and only for a positive sort column.
        if (param.getSortColumn() > 0) {
            req.code = TafHeaderUtil.getFixedCode(param.getSortColumn());
            req.end = TafHeaderUtil.toSubType(param.getSortOrder());
        }
        // A want number of zero or below leaves the limit at the request default.
        if (param.getWantNum() > 0) {
            req.limit = param.getWantNum();
        }
        return basicClient.newStockSimpleRequest(req);
    }

    /**
     * Uses the same tag layout as buildQuoteRequest, wrapped in a ProfileGroup for the hq request.
     */
    MarketApi.StockHqRequest buildRealtimeRequest(Context context, UPMarketParam param) {
        if (param == null) {
            return null;
        }
        ProfileGroup req = new ProfileGroup();
        req.profile = TafHeaderUtil.buildHeader(context);
        req.tags = new NamedTag[param.size()];
        for (int i = 0, size = param.size(); i < size; i++) {
            req.tags[i] = new NamedTag();
            req.tags[i].tagId = (short) param.getSetCode(i);
            req.tags[i].tagName = param.getCode(i);
        }
        return basicClient.newStockHqRequest(req);
    }

    MarketApi.TickDataRequest buildStockListRequest(Context context, UPMarketParam param) {
        if (param == null) {
            return null;
        }
        AccountRecord req = new AccountRecord();
        req.account = TafHeaderUtil.buildHeader(context, param.getSetCode());
        // Sends the no-argument getCode value. startNo is narrowed to short, so large values wrap
        // as in buildQuoteRequest.
        req.accountName = param.getCode();
        req.accountType = (short) param.getStartNo();
        if (param.getWantNum() > 0) {
            req.maxLevel = (short) param.getWantNum();
        }
        return basicClient.newTickDataRequest(req);
    }

    MarketApi.MinDataRequest buildDetailRequest(Context context, UPMarketParam param) {
        if (param == null) {
            return null;
        }
        ProfileRecord req = new ProfileRecord();
        // Carries only the header and the code; type, start and count are not sent.
        req.profile = TafHeaderUtil.buildHeader(context, param.getSetCode());
        req.name = param.getCode();
        return basicClient.newMinDataRequest(req);
    }

    MarketApi.KLineRequest buildKlineRequest(Context context, UPMarketParam param) {
        if (param == null) {
            return null;
        }
        RequestHeader req = new RequestHeader();
        req.context = TafHeaderUtil.buildHeader(context, param.getSetCode());
        req.token = param.getCode();
        req.timeout = TafHeaderUtil.toProtocolType(param.getType());
        // startNo is cut to short as in buildStockListRequest, and wantNum is cut the same way but
        // only when it is positive.
        req.retryCount = (short) param.getStartNo();
        if (param.getWantNum() > 0) {
            req.maxRetries = (short) param.getWantNum();
        }
        return basicClient.newKLineRequest(req);
    }

}
