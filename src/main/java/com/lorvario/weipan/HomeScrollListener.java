/*
 * Shows the header income once the vertical scroll offset t reaches the height of holdBgLayout and
 * hides it above that point. For example, with a 300px layout, t=300 shows it and t=299 hides it.
 */
package com.lorvario.weipan;

import android.util.Log;

import com.handmark.pulltorefresh.library.ui.CustomScrollView;

class HomeScrollListener implements CustomScrollView.OnScrollChangeListener {
    final WeipanHomeActivity activity;
    HomeScrollListener(WeipanHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        Log.d("scrollChange", "l==" + l + " t==" + t + "  oldl==" + oldl + "  oldt==" + oldt);
        if(t >= activity.holdBgLayout.getHeight()) {
            activity.showHeadIncome();
        } else {
            activity.hideHeadIncome();
        }

    }
}
