/*
 * Switching product tabs stores the new productIndex and saves it under the project name. It then
 * updates the title and price views and resets riseProgress to 50 of 100 with both percentage
 * labels at 0%. Finally it reloads chart data for the new product.
 */
package com.lorvario.weipan;

import com.lorvario.indicator.TabPageIndicatorText;
import com.lorvario.weipan.util.WeipanPrefs;

class TabSelectListener implements TabPageIndicatorText.OnTabSelectedListener {
    final WeipanHomeActivity activity;
    TabSelectListener(WeipanHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int index) {
        activity.productIndex = index;
        WeipanPrefs.saveTab(activity, activity.getApp().wpProjectName, activity.productIndex);
        activity.titleText.setText(activity.getCurrTitle());
        activity.updatePriceViews();
        activity.riseProgress.setMax(100);
        activity.riseProgress.setProgress(50);
        activity.riseNumText.setText("0%");
        activity.downNumText.setText("0%");
        activity.loadChartData();
    }
}
