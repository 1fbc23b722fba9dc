/*
 * Builds remote requests that ask for the trade day N days away from a given date in a market.
 * TradeDayCalendar only stores the context and app key and hands them to each TradeDayRequest. The
 * request's buildRequest writes three parameters into a WupPacket, and parseResponse turns the
 * reply into a TradeDayResult.
 */
package com.velrodor.sdk.b.a.protocol;

import android.content.Context;

import com.tormetra.wup.WupPacket;
import com.tormetra.network.android.Request;

public final class TradeDayCalendar {
	private final Context appContext;
	private final String appKey;

	public TradeDayCalendar(final Context context, final String appKey) {
		// Keeps the application context, so the factory does not hold on to a shorter-lived
		// Context that was passed in.
		this.appContext = context.getApplicationContext();
		this.appKey = appKey;
	}

	public TradeDayRequest createRequest(final String market, final long yearMonthDay, final int NDayNext) {
		return new TradeDayRequest(appContext, appKey, market, yearMonthDay, NDayNext);
	}

	public static final class TradeDayRequest extends Request {
		private final String market;
		private final long yearMonthDay;
		private final int nDayNext;

		public TradeDayRequest(final Context context, final String appKey, final String market, final long yearMonthDay, final int nDayNext) {
			super(context, appKey, "calculateNTradeDay");
			this.market = market;
			this.yearMonthDay = yearMonthDay;
			this.nDayNext = nDayNext;
		}

		public TradeDayResult parseTradeDay(final WupPacket response) {
			// 0 and 0L are passed as fallbacks to get. The int read first becomes tradeDay, and
			// yearMonthDayEx becomes timestamp.
			return new TradeDayResult(response.get("", 0).intValue(), response.get("yearMonthDayEx", 0L).longValue());
		}

		@Override
		public void buildRequest(final WupPacket request) {
			request.put("market", market);
			request.put("yearMonthDay", Long.valueOf(this.yearMonthDay));
			request.put("NDayNext", Integer.valueOf(this.nDayNext));
		}

		@Override
		public Object parseResponse(final WupPacket response) {
			return parseTradeDay(response);
		}

	}

	public static final class TradeDayResult {
		public final int tradeDay;
		public final long timestamp;

		public TradeDayResult(int tradeDay, long timestamp) {
			this.tradeDay = tradeDay;
			this.timestamp = timestamp;
		}
	}
}
