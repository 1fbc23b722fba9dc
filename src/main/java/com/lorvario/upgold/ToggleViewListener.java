package com.lorvario.upgold;

import com.lorvario.upgold.chart.KlineChartView;

class ToggleViewListener implements KlineChartView.ViewToggleListener {
    final UPGoldHomeLandActivity activity;

    ToggleViewListener(UPGoldHomeLandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow() {
        // 0 is View.VISIBLE and 8 is View.GONE; the toolbar follows the chart's show or hide
        // request.
        this.activity.toolbarLayout.setVisibility(0);
    }

    @Override
    public void onHide() {
        this.activity.toolbarLayout.setVisibility(8);
    }
}
