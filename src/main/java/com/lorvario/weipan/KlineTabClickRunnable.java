package com.lorvario.weipan;

import com.lorvario.http.tjrcpt.WeipanHttp;

/**
 * Clicks the tab that matches the current kline type so the tab and its chart follow the stored
 * type.
 */
class KlineTabClickRunnable implements Runnable {

	final WeiPanHomeLandActivity activity;
	
	KlineTabClickRunnable(WeiPanHomeLandActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// -8741 selects the minute line and -8742 the five-day line; the other types compare
		// against KlineReqEnum minute values.
		if (activity.klineType == -8741) {
			activity.minuteLineTab.performClick();
		} else if (activity.klineType == -8742) {
			activity.fiveDayTab.performClick();
		} else if (activity.klineType == WeipanHttp.KlineReqEnum.KLINE_DAY
				.minute()) {
			activity.dayTab.performClick();
			// Day, week and month tabs also scroll the tab strip to their left edge so the chosen
			// tab is in view.
			activity.klineScroll.scrollTo(activity.dayTab.getLeft(), 0);
		} else if (activity.klineType == WeipanHttp.KlineReqEnum.KLINE_WEEK
				.minute()) {
			activity.weekTab.performClick();
			activity.klineScroll.scrollTo(activity.weekTab.getLeft(), 0);
		} else if (activity.klineType == WeipanHttp.KlineReqEnum.KLINE_MONTH
				.minute()) {
			activity.monthTab.performClick();
			activity.klineScroll.scrollTo(activity.monthTab.getLeft(), 0);
		} else if (activity.klineType == WeipanHttp.KlineReqEnum.KLINE_5
				.minute()) {
			activity.min5Tab.performClick();
		} else if (activity.klineType == WeipanHttp.KlineReqEnum.KLINE_15
				.minute()) {
			activity.min15Tab.performClick();
		} else if (activity.klineType == WeipanHttp.KlineReqEnum.KLINE_30
				.minute()) {
			activity.min30Tab.performClick();
		} else if (activity.klineType == WeipanHttp.KlineReqEnum.KLINE_60
				.minute()) {
			activity.min60Tab.performClick();
		}
		
	}

}
