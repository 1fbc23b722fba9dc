/*
 * Builds the quote calls for the network layer. MarketApi holds the application context and key
 * and has one factory per call. Each request class passes its own operation name to Request and
 * writes its request struct under "stReq". When the reply comes back, it parses it into a result
 * that pairs an int code with the typed struct read from "stRsp". The seven request classes differ
 * only in the operation name, the request type and the response type.
 */
package com.tormetra.protocol.quote;

import android.content.Context;

import com.tormetra.network.android.Request;

public final class MarketApi {
	private final String appKey;
	private final Context appContext;

	public MarketApi(Context context, String appKey) {
		// Only the application context is kept, so a MarketApi held for a long time does not keep
		// an Activity alive.
		this.appContext = context.getApplicationContext();
		this.appKey = appKey;
	}

	/**
	 * Each factory hands over the shared context and key. The request struct is stored by
	 * reference, so edits made to it before buildRequest runs are the ones that get written.
	 */
	public TradePeriodRequest newTradePeriodRequest(TradePeriodReq req) {
		return new TradePeriodRequest(appContext, appKey, req);
	}

	public KLineRequest newKLineRequest(RequestHeader req) {
		return new KLineRequest(appContext, appKey, req);
	}

	public MinDataRequest newMinDataRequest(ProfileRecord req) {
		return new MinDataRequest(appContext, appKey, req);
	}

	public StockBaseInfoRequest newStockBaseInfoRequest(ProfileBundle req) {
		return new StockBaseInfoRequest(appContext, appKey, req);
	}

	public StockHqRequest newStockHqRequest(ProfileGroup req) {
		return new StockHqRequest(appContext, appKey, req);
	}

	public TickDataRequest newTickDataRequest(AccountRecord req) {
		return new TickDataRequest(appContext, appKey, req);
	}

	public StockSimpleRequest newStockSimpleRequest(StockSimpleReq req) {
		return new StockSimpleRequest(appContext, appKey, req);
	}

	/**
	 * Each nested request keeps its struct from construction and puts it into the packet only in
	 * buildRequest, so the struct is read when buildRequest runs, not when the request object is
	 * made.
	 */
	public static final class TradePeriodRequest extends Request {
		private final TradePeriodReq request;

		public TradePeriodRequest(Context context, String token, TradePeriodReq req) {
			// super receives the appKey from MarketApi through the token parameter, together with
			// the operation name this call is sent under.
			super(context, token, "getTradePeriod");
			this.request = req;
		}

		public TradePeriodResult parseResult(com.tormetra.wup.WupPacket stream) {
			// 0 is given as the code's default, and a fresh TradePeriodRsp tells the packet which
			// type to decode from "stRsp".
			return new TradePeriodResult(stream.getInt("", 0),
					stream.get("stRsp", new TradePeriodRsp()));
		}

		@Override
		public void buildRequest(com.tormetra.wup.WupPacket stream) {
			stream.put("stReq", request);
		}

		@Override
		public Object parseResponse(com.tormetra.wup.WupPacket stream) {
			// The result leaves here typed as Object, so whoever receives it casts it back to
			// TradePeriodResult to read code and data.
			return this.parseResult(stream);
		}
	}

	public static final class KLineRequest extends Request {
		private final RequestHeader request;

		public KLineRequest(Context context, String token, RequestHeader req) {
			// Sent as "kLineData": a RequestHeader goes out and an EntryList is decoded back.
			super(context, token, "kLineData");
			this.request = req;
		}

		public KLineResult parseResult(com.tormetra.wup.WupPacket stream) {
			return new KLineResult(stream.getInt("", 0), stream.get("stRsp",
					new EntryList()));
		}

		@Override
		public void buildRequest(com.tormetra.wup.WupPacket stream) {
			stream.put("stReq", request);
		}

		@Override
		public Object parseResponse(com.tormetra.wup.WupPacket stream) {
			return this.parseResult(stream);
		}
	}

	public static final class MinDataRequest extends Request {
		private final ProfileRecord request;

		public MinDataRequest(Context context, String token, ProfileRecord req) {
			// Sent as "rtMinData": a ProfileRecord goes out and a MetricSampleList is decoded
			// back.
			super(context, token, "rtMinData");
			this.request = req;
		}

		public MinDataResult parseResult(com.tormetra.wup.WupPacket stream) {
			return new MinDataResult(stream.getInt("", 0), stream.get("stRsp",
					new MetricSampleList()));
		}

		@Override
		public void buildRequest(com.tormetra.wup.WupPacket stream) {
			stream.put("stReq", request);
		}

		@Override
		public Object parseResponse(com.tormetra.wup.WupPacket stream) {
			return this.parseResult(stream);
		}
	}

	public static final class StockBaseInfoRequest extends Request {
		private final ProfileBundle request;

		public StockBaseInfoRequest(Context context, String token, ProfileBundle req) {
			// Sent as "stockBaseInfo": a ProfileBundle goes out and a QuoteDetailList is decoded
			// back.
			super(context, token, "stockBaseInfo");
			this.request = req;
		}

		public StockBaseInfoResult parseResult(com.tormetra.wup.WupPacket stream) {
			return new StockBaseInfoResult(stream.getInt("", 0), stream.get("stRsp",
					new QuoteDetailList()));
		}

		@Override
		public void buildRequest(com.tormetra.wup.WupPacket stream) {
			stream.put("stReq", request);
		}

		@Override
		public Object parseResponse(com.tormetra.wup.WupPacket stream) {
			return this.parseResult(stream);
		}
	}

	public static final class StockHqRequest extends Request {
		private final ProfileGroup request;

		public StockHqRequest(Context context, String token, ProfileGroup req) {
			// Sent as "stockHq": a ProfileGroup goes out and a CompositeReportList is decoded
			// back.
			super(context, token, "stockHq");
			this.request = req;
		}

		public StockHqResult parseResult(com.tormetra.wup.WupPacket stream) {
			return new StockHqResult(stream.getInt("", 0), stream.get("stRsp",
					new CompositeReportList()));
		}

		@Override
		public void buildRequest(com.tormetra.wup.WupPacket stream) {
			stream.put("stReq", request);
		}

		@Override
		public Object parseResponse(com.tormetra.wup.WupPacket stream) {
			return this.parseResult(stream);
		}
	}

	public static final class TickDataRequest extends Request {
		private final AccountRecord request;

		public TickDataRequest(Context context, String token, AccountRecord req) {
			// Sent as "tickData": an AccountRecord goes out and an IndexedValueList is decoded
			// back.
			super(context, token, "tickData");
			this.request = req;
		}

		public TickDataResult parseResult(com.tormetra.wup.WupPacket stream) {
			return new TickDataResult(stream.getInt("", 0), stream.get("stRsp",
					new IndexedValueList()));
		}

		@Override
		public void buildRequest(com.tormetra.wup.WupPacket stream) {
			stream.put("stReq", request);
		}

		@Override
		public Object parseResponse(com.tormetra.wup.WupPacket stream) {
			return this.parseResult(stream);
		}
	}

	public static final class StockSimpleRequest extends Request {
		private final StockSimpleReq request;

		public StockSimpleRequest(Context context, String token, StockSimpleReq req) {
			// Sent as "type2StockSimple": a StockSimpleReq goes out and a StockSimpleRsp holding
			// CompositeReport items is decoded back.
			super(context, token, "type2StockSimple");
			this.request = req;
		}

		public StockSimpleResult parseResult(com.tormetra.wup.WupPacket stream) {
			return new StockSimpleResult(stream.getInt("", 0), stream.get("stRsp",
					new StockSimpleRsp()));
		}

		@Override
		public void buildRequest(com.tormetra.wup.WupPacket stream) {
			stream.put("stReq", request);
		}

		@Override
		public Object parseResponse(com.tormetra.wup.WupPacket stream) {
			return this.parseResult(stream);
		}
	}

	/**
	 * In each result holder the code and body are set once in the constructor and read through
	 * public final fields.
	 */
	public static final class KLineResult {
		public final int code;
		public final EntryList data;

		public KLineResult(int code, EntryList data) {
			this.code = code;
			this.data = data;
		}
	}

	public static final class MinDataResult {
		public final int code;
		public final MetricSampleList data;

		public MinDataResult(int code, MetricSampleList data) {
			this.code = code;
			this.data = data;
		}
	}

	public static final class StockBaseInfoResult {
		public final int code;

		public final QuoteDetailList data;

		public StockBaseInfoResult(int code, QuoteDetailList data) {
			this.code = code;
			this.data = data;
		}
	}

	public static final class StockHqResult {
		public final int code;

		public final CompositeReportList data;

		public StockHqResult(int code, CompositeReportList data) {
			this.code = code;
			this.data = data;
		}
	}

	public static final class TickDataResult {
		public final int code;
		public final IndexedValueList data;

		public TickDataResult(int code, IndexedValueList data) {
			this.code = code;
			this.data = data;
		}
	}

	public static final class StockSimpleResult {
		public final int code;
		public final StockSimpleRsp data;

		public StockSimpleResult(int code, StockSimpleRsp data) {
			this.code = code;
			this.data = data;
		}
	}

	public static final class TradePeriodResult {
		public final int code;

		public final TradePeriodRsp data;

		public TradePeriodResult(int code, TradePeriodRsp data) {
			this.code = code;
			this.data = data;
		}
	}

}
