/*
 * Tracks swipe direction in a GuideActivity pager and passes it to the newly selected page's
 * fragment. It compares the activity's currentPage with the selected position and raises one of
 * two activity flags. It then hands both flags to setTransitionFlags, clears them and records the
 * new page.
 */
package com.lorvario.welcome;

import android.support.v4.view.ViewPager;

import com.lorvario.welcome.fragment.BaseWelComeFragment;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
  final GuideActivity activity;
  final GuideActivity.GuidePagerAdapter adapter;

  GuidePageChangeListener(GuideActivity activity, GuideActivity.GuidePagerAdapter adapter) {
    this.activity = activity;
    this.adapter = adapter;
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public void onPageScrolled(int position, float positionOffset,
                             int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
    if (activity.currentPage < position) {
      activity.guideFinished = true;
      activity.guideShown = false;
    } else if (activity.currentPage > position) {
      activity.guideShown = true;
      activity.guideFinished = false;
    }
    BaseWelComeFragment fragment = adapter.getPageFragment(activity.pager,
        position);
    // Example: with currentPage 1 and position 2, guideFinished is set, so the fragment receives
    // exiting false and entering true.
    fragment.setTransitionFlags(activity.guideShown, activity.guideFinished);
    // Both flags are cleared here so they never carry into the next selection; reselecting the
    // same position then passes false and false.
    activity.guideShown = false;
    activity.guideFinished = false;
    activity.currentPage = position;
  }
}
