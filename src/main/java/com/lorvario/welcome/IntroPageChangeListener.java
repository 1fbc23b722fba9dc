/*
 * Works out the swipe direction in the introduction pager and passes it to the selected fragment.
 * It compares the activity's pageIndex with the new position and sets movedForward or movedBack.
 * It hands both flags to setTransitionFlags, then resets them and stores the position.
 */
package com.lorvario.welcome;

import android.support.v4.view.ViewPager;

import com.lorvario.welcome.fragment.BaseWelComeFragment;

class IntroPageChangeListener implements ViewPager.OnPageChangeListener {
  final WelcomeIntroductionActivity activity;
  final WelcomeIntroductionActivity.IntroPagerAdapter pagerAdapter;

  IntroPageChangeListener(WelcomeIntroductionActivity activity, WelcomeIntroductionActivity.IntroPagerAdapter adapter) {
    this.activity = activity;
    this.pagerAdapter = adapter;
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
    if (activity.pageIndex < position) {
      activity.movedForward = true;
      activity.movedBack = false;
    } else if (activity.pageIndex > position) {
      activity.movedBack = true;
      activity.movedForward = false;
    }
    BaseWelComeFragment fragment = pagerAdapter.getPageFragment(activity.pager, position);
    // Example: with pageIndex 2 and position 1, movedBack is set, so the fragment receives exiting
    // true and entering false.
    fragment.setTransitionFlags(activity.movedBack, activity.movedForward);

    activity.movedBack = false;
    activity.movedForward = false;
    // Equal positions leave both flags false from the previous reset.
    activity.pageIndex = position;
  }
}
