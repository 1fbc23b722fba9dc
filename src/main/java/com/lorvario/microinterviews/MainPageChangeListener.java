package com.lorvario.microinterviews;

import android.support.v4.view.ViewPager;

/**
 * Only page selection matters here; the scroll callbacks are left empty on purpose.
 */
final class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    final MainActivity activity;

    MainPageChangeListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The false flag is passed along with the newly selected page.
        activity.selectTab(position, false);
    }
}
