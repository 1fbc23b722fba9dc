/*
 * Restores the chart tab that matches the activity's selectedType by simulating a click on its
 * button. Minute and minute-hour are compared with the activity's own type codes, and the rest
 * with the minute values of KlineReqEnum entries. A selectedType that matches no branch leaves the
 * tabs untouched.
 */
package com.lorvario.weipan;

import com.lorvario.http.tjrcpt.WeipanHttp;

class KlineTabClickRunnable implements Runnable {

	final WeiPanHomeLandActivity activity;
	
	KlineTabClickRunnable(WeiPanHomeLandActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// Branches are tested in order, so if two codes were ever equal the earlier button would
		// be clicked.
		if (activity.selectedType == activity.minuteTypeCode) {
			activity.minuteButton.performClick();
		} else if (activity.selectedType == activity.minuteHourTypeCode) {
			activity.minuteHourButton.performClick();
		} else if (activity.selectedType == WeipanHttp.KlineReqEnum.KLINE_DAY
				.minute()) {
			// For day, week and month the tab strip is also scrolled after the click so the
			// button's left edge sits at the strip's start.
			activity.dayButton.performClick();
			activity.klineMenu.scrollTo(activity.dayButton.getLeft(), 0);
		} else if (activity.selectedType == WeipanHttp.KlineReqEnum.KLINE_WEEK
				.minute()) {
			activity.weekButton.performClick();
			activity.klineMenu.scrollTo(activity.weekButton.getLeft(), 0);
		} else if (activity.selectedType == WeipanHttp.KlineReqEnum.KLINE_MONTH
				.minute()) {
			activity.monthButton.performClick();
			activity.klineMenu.scrollTo(activity.monthButton.getLeft(), 0);
		} else if (activity.selectedType == WeipanHttp.KlineReqEnum.KLINE_5
				.minute()) {
			activity.min5Button.performClick();
		} else if (activity.selectedType == WeipanHttp.KlineReqEnum.KLINE_15
				.minute()) {
			activity.min15Button.performClick();
		} else if (activity.selectedType == WeipanHttp.KlineReqEnum.KLINE_30
				.minute()) {
			activity.min30Button.performClick();
		} else if (activity.selectedType == WeipanHttp.KlineReqEnum.KLINE_60
				.minute()) {
			activity.min60Button.performClick();
		}
		
	}

}
