/*
 * When a location arrives, this callback stops locating and builds the nearby circle pager for
 * that latitude and longitude. It then wires up the tab indicator and page change listener,
 * restores the current tab, and reveals the content.
 */
package com.lorvario.circle;

import android.view.View;

import com.lorvario.circle.util.LocationHelper;

class NearbyCircleLocationCallback implements LocationHelper.LocationCallback {

	final NearbyCircleActivity activity;

	NearbyCircleLocationCallback(NearbyCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocation(double longitude, double latitude) {
		activity.stopLocating();
		activity.pagerAdapter =  activity.new NearbyCirclePagerAdapter(activity.getSupportFragmentManager(), String.valueOf(latitude), String.valueOf(longitude));
		activity.viewPager.setAdapter(activity.pagerAdapter);
		activity.tabIndicator.setViewPager(activity.viewPager);
		activity.tabView.setSelected(true);
		activity.viewPager.setCurrentItem(activity.currentIndex, true);
		activity.viewPager.setOffscreenPageLimit(1);
		// Page changes are routed through the indicator, which itself listens to the pager.
		activity.tabIndicator.setOnPageChangeListener(new NearbyCirclePageChangeListener(this));
		activity.contentLayout.setVisibility(View.VISIBLE);
	}

}
