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
    /**
     * Two separate clients, one for the incremental code update and one for quote data.
     */
    private final MarketApi basicClient;
    private final MarketUpdateApi featureClient;

    RequestBuilder(Context context) {
        featureClient = new MarketUpdateApi(context, "hq_feature");
        basicClient = new MarketApi(context, "hq_basichq");
    }

    MarketUpdateApi.MarketUpdateRequest buildVersionRequest(Context context, long version) {
        MarketUpdateReq req = new MarketUpdateReq();
        req.context = TafHeaderUtil.buildHeader(context);
        req.lVersion = version;
        return featureClient.newMarketUpdateRequest(req);
    }

    MarketApi.TradePeriodRequest buildBasicInfoRequest(Context context) {
        TradePeriodReq req = new TradePeriodReq();
        req.context = TafHeaderUtil.buildHeader(context);
        return basicClient.newTradePeriodRequest(req);
    }

    MarketApi.StockBaseInfoRequest buildQuoteRequest(Context context, UPMarketParam param) {
        if (param == null) {
            return null;
        }
        ProfileBundle req = new ProfileBundle();
        req.context = TafHeaderUtil.buildHeader(context);
        // One tag per param entry; setCode is narrowed to short, so values outside the short range
        // wrap.
        req.vTag = new NamedTag[param.size()];
        for (int i = 0, size = param.size(); i < size; i++) {
            req.vTag[i] = new NamedTag();
            req.vTag[i].tagId = (short) param.getSetCode(i);
            req.vTag[i].tagName = param.getCode(i);
        }
        return basicClient.newStockBaseInfoRequest(req);
    }

    MarketApi.StockSimpleRequest buildMarketDataRequest(Context context, UPMarketParam param) {
        if (param == null) {
            return null;
        }
        StockSimpleReq req = new StockSimpleReq();
        req.context = TafHeaderUtil.buildHeader(context, param.getSetCode());
        // Zero or negative type, sort column or count leaves the field at its default rather than
        // sending it.
        if (param.getType() > 0) {
            req.iMarketType = TafHeaderUtil.toProtocolFlag(param.getType());
        }
        req.start = TafHeaderUtil.getRequestMask(param.getType(), param.isSimpleData());
        if (param.getSortColumn() > 0) {
            req.sCode = TafHeaderUtil.getFixedCode(param.getSortColumn());
            req.end = TafHeaderUtil.toSubType(param.getSortOrder());
        }
        if (param.getWantNum() > 0) {
            req.iLimit = param.getWantNum();
        }
        return basicClient.newStockSimpleRequest(req);
    }

    MarketApi.StockHqRequest buildRealtimeRequest(Context context, UPMarketParam param) {
        if (param == null) {
            return null;
        }
        ProfileGroup req = new ProfileGroup();
        req.context = TafHeaderUtil.buildHeader(context);
        req.vTag = new NamedTag[param.size()];
        for (int i = 0, size = param.size(); i < size; i++) {
            req.vTag[i] = new NamedTag();
            req.vTag[i].tagId = (short) param.getSetCode(i);
            req.vTag[i].tagName = param.getCode(i);
        }
        return basicClient.newStockHqRequest(req);
    }

    MarketApi.TickDataRequest buildStockListRequest(Context context, UPMarketParam param) {
        if (param == null) {
            return null;
        }
        // These request types have generic field names; the code and paging values go into the
        // fields assigned here, narrowed to short where cast.
        AccountRecord req = new AccountRecord();
        req.context = TafHeaderUtil.buildHeader(context, param.getSetCode());
        req.sAccount = param.getCode();
        req.chCheck = (short) param.getStartNo();
        if (param.getWantNum() > 0) {
            req.sPassword = (short) param.getWantNum();
        }
        return basicClient.newTickDataRequest(req);
    }

    MarketApi.MinDataRequest buildDetailRequest(Context context, UPMarketParam param) {
        if (param == null) {
            return null;
        }
        ProfileRecord req = new ProfileRecord();
        req.context = TafHeaderUtil.buildHeader(context, param.getSetCode());
        req.sName = param.getCode();
        return basicClient.newMinDataRequest(req);
    }

    MarketApi.KLineRequest buildKlineRequest(Context context, UPMarketParam param) {
        if (param == null) {
            return null;
        }
        RequestHeader req = new RequestHeader();
        req.context = TafHeaderUtil.buildHeader(context, param.getSetCode());
        req.valstr = param.getCode();
        req.retries = TafHeaderUtil.toProtocolType(param.getType());
        // Start index and count are cast to short, so values above 32767 wrap negative.
        req.retryDelay = (short) param.getStartNo();
        if (param.getWantNum() > 0) {
            req.retryBase = (short) param.getWantNum();
        }
        return basicClient.newKLineRequest(req);
    }

}
