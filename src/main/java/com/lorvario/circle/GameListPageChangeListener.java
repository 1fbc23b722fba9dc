/*
 * Passes each selected page index of the game list pager to the activity's static switchPage with
 * true; scroll callbacks are ignored.
 */
package com.lorvario.circle;

import android.support.v4.view.ViewPager;

class GameListPageChangeListener implements ViewPager.OnPageChangeListener {

	final GameListActivity activity;

	GameListPageChangeListener(GameListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		GameListActivity.switchPage(activity, arg0, true);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
}
