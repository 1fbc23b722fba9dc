/*
 * onShow makes the landscape activity's toolbar visible and onHide sets it to GONE, which also
 * frees its layout space. No other view changes.
 */
package com.lorvario.upgold;

import android.view.View;

import com.lorvario.upgold.chart.KlineChartView;

class ToggleViewListener implements KlineChartView.ViewToggleListener {
    final UPGoldHomeLandActivity activity;

    ToggleViewListener(UPGoldHomeLandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow() {
        // The toolbar follows the chart's show or hide request.
        this.activity.toolbarLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHide() {
        this.activity.toolbarLayout.setVisibility(View.GONE);
    }
}
