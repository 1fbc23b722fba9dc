/*
 * Forwards ViewPager page selection to SquareActivity.selectPage with the selected index; the
 * scroll-progress and scroll-state callbacks are left empty.
 */
package com.lorvario.square;

import android.support.v4.view.ViewPager;

class SquarePageChangeListener implements ViewPager.OnPageChangeListener {
    final SquareActivity activity;

    SquarePageChangeListener(SquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int pageIndex) {
        SquareActivity.selectPage(activity, pageIndex);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }
}
