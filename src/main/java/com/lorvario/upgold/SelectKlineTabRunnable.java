/*
 * Selects the chart tab that matches the activity's currentType by simulating a click on its
 * button, so the same click handlers that switch charts also run here. Kline periods are compared
 * against each enum's minute value. The day, week and month tabs also scroll the tab strip so
 * their button sits at its left edge. A value that matches none of the cases leaves the tabs
 * unchanged.
 */
package com.lorvario.upgold;

import com.lorvario.http.tjrcpt.WeipanHttp;

class SelectKlineTabRunnable implements Runnable {
    final UPGoldHomeLandActivity activity;

    SelectKlineTabRunnable(UPGoldHomeLandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // -8741 selects the minute chart tab; -8742 selects no tab
        if (this.activity.currentType == UPGoldHomeLandActivity.TYPE_MINUTE) {
            this.activity.minuteButton.performClick();
        } else if (this.activity.currentType == -8742) {
        } else {
            // performClick runs the button's click listener right away, before the strip is
            // scrolled.
            if (this.activity.currentType == WeipanHttp.KlineReqEnum.KLINE_DAY.minute()) {
                this.activity.dayButton.performClick();
                this.activity.menuScroll.scrollTo(this.activity.dayButton.getLeft(), 0);
            } else if (this.activity.currentType == WeipanHttp.KlineReqEnum.KLINE_WEEK.minute()) {
                this.activity.weekButton.performClick();
                this.activity.menuScroll.scrollTo(this.activity.weekButton.getLeft(), 0);
            } else if (this.activity.currentType == WeipanHttp.KlineReqEnum.KLINE_MONTH.minute()) {
                this.activity.monthButton.performClick();
                this.activity.menuScroll.scrollTo(this.activity.monthButton.getLeft(), 0);
            } else if (this.activity.currentType == WeipanHttp.KlineReqEnum.KLINE_5.minute()) {
                this.activity.min5Button.performClick();
            } else if (this.activity.currentType == WeipanHttp.KlineReqEnum.KLINE_15.minute()) {
                this.activity.min15Button.performClick();
            } else if (this.activity.currentType == WeipanHttp.KlineReqEnum.KLINE_30.minute()) {
                this.activity.min30Button.performClick();
            } else if (this.activity.currentType == WeipanHttp.KlineReqEnum.KLINE_60.minute()) {
                this.activity.min60Button.performClick();
            }
        }
    }
}
