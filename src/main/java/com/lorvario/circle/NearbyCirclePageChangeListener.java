/*
 * Forwards page selections from the nearby circle pager to the activity's selectTab, passing true.
 * The scroll and scroll-state callbacks do nothing.
 */
package com.lorvario.circle;

import android.support.v4.view.ViewPager;

class NearbyCirclePageChangeListener implements ViewPager.OnPageChangeListener {
	
	final NearbyCircleLocationCallback listener;
	
	NearbyCirclePageChangeListener(NearbyCircleLocationCallback listener){
		this.listener=listener;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	   
	}

	@Override
	public void onPageSelected(int arg0) {
		listener.activity.selectTab(arg0, true);
	}
	
}
