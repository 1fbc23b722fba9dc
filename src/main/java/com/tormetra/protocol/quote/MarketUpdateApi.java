/*
 * Builds the single "getMarketUpdate" call. MarketUpdateApi keeps the application context and key,
 * and MarketUpdateRequest writes a MarketUpdateReq under "stReq". It parses the reply into a
 * MarketUpdateResult: an int code plus the MarketUpdateRsp read from "stRsp".
 */
package com.tormetra.protocol.quote;

import android.content.Context;

import com.tormetra.network.android.Request;

public final class MarketUpdateApi {
	private final String appKey;
	private final Context appContext;

	public MarketUpdateApi(Context context, String appKey) {
		this.appContext = context.getApplicationContext();
		this.appKey = appKey;
	}

	public MarketUpdateRequest newMarketUpdateRequest(MarketUpdateReq req) {
		return new MarketUpdateRequest(appContext, appKey, req);
	}

	public static final class MarketUpdateRequest extends Request {
		private final MarketUpdateReq request;

		public MarketUpdateRequest(Context context, String appKey, MarketUpdateReq req) {
			super(context, appKey, "getMarketUpdate");
			this.request = req;
		}

		public MarketUpdateResult parseResult(com.tormetra.wup.WupPacket stream) {
			// 0 is the code's default, and the new MarketUpdateRsp tells the packet which type to
			// decode.
			return new MarketUpdateResult(stream.getInt("", 0), stream.get("stRsp",
					new MarketUpdateRsp()));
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

	public static final class MarketUpdateResult {
		public final int code;
		public final MarketUpdateRsp data;

		public MarketUpdateResult(int code, MarketUpdateRsp data) {
			this.code = code;
			this.data = data;
		}
	}

}
