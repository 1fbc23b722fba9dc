/*
 * Shows nearby and recommended circles in two ViewPager pages. onCreate hides the content, wires
 * both tabs to onClick and starts a LocationHelper whose callback is NearbyCircleLocationCallback.
 * selectTab keeps the tabs' selected state, currentIndex and the pager's page in step. onDestroy
 * calls stopLocating so the helper stops with the screen.
 */
package com.lorvario.circle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.circle.fragment.CircleNearbyFragment;
import com.lorvario.circle.fragment.CircleRecommendFragment;
import com.lorvario.circle.util.LocationHelper;
import com.lorvario.indicator.UnderlinePageIndicator;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;

/**
 * Circles near the user (nearby, recommended) in two pages; the pages are built once a location
 * is known and stay hidden until then.
 */
public class NearbyCircleActivity extends TJRBaseActionBarSwipeBackActivity implements View.OnClickListener {
	NearbyCirclePagerAdapter pagerAdapter;
	ViewPager viewPager;
	UnderlinePageIndicator tabIndicator;
	View tabView;
	View contentLayout;
	/**
	 * Index of the selected tab, set by selectTab.
	 */
	int currentIndex;
	private TextView[] tabs;
	private LocationHelper locationHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_nearby);
		contentLayout = findViewById(R.id.llContent);
		viewPager = (ViewPager) findViewById(R.id.vpCircle);
		tabIndicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
		tabs = new TextView[] { (TextView) findViewById(R.id.tvNearby), (TextView) findViewById(R.id.tvRecommend) };
		// Starts as the first tab.
		tabView = tabs[0];
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		contentLayout.setVisibility(View.GONE);
		locationHelper = new LocationHelper(this);
		locationHelper.callback = new NearbyCircleLocationCallback(this);
		locationHelper.startLocation();
	}

	@Override
	public void onClick(View v) {
		// Any click not from tvRecommend selects page 0.
		selectTab(v.getId() == R.id.tvRecommend ? 1 : 0, true);
	}

	final void selectTab(int index, boolean smoothScroll) {
		currentIndex = index;
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == index);
		}
		// The pager moves only when it is on a different page, avoiding a redundant
		// setCurrentItem.
		if (viewPager.getCurrentItem() != index) {
			viewPager.setCurrentItem(index, smoothScroll);
		}
	}

	final void stopLocating() {
		locationHelper.stopLocation();
	}

	@Override
	protected void onDestroy() {
		stopLocating();
		super.onDestroy();
	}

	/** Page 0 nearby circles, page 1 recommended ones, both for the located point. */
	class NearbyCirclePagerAdapter extends FragmentPagerAdapter {
		/**
		 * Coordinates are kept as strings and passed unchanged to both fragments, longitude first.
		 */
		private final String longitude;
		private final String latitude;

		NearbyCirclePagerAdapter(FragmentManager fm, String longitude, String latitude) {
			super(fm);
			this.longitude = longitude;
			this.latitude = latitude;
		}

		@Override
		public Fragment getItem(int position) {
			// Any position other than 0 gives the recommended page; getCount limits positions to 0
			// and 1.
			if (position == 0) {
				return CircleNearbyFragment.newInstance(NearbyCircleActivity.this, longitude, latitude);
			}
			return CircleRecommendFragment.newInstance(NearbyCircleActivity.this, longitude, latitude);
		}

		@Override
		public int getCount() {
			return 2;
		}
	}
}
