/*
 * Runs a two-page introduction in a ViewPager with a circle indicator, and a page-change listener
 * receives this activity and the adapter. The caller's "jumpType" extra, read once in onCreate,
 * decides what goHome does. A value of 0, or no extra, closes this screen and returns to the
 * caller. Any other value, such as the 1 that WelcomeActivity sends, opens HomeActivity and closes
 * this screen.
 */
package com.lorvario.welcome;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.lorvario.R;
import com.lorvario.home.HomeActivity;
import com.lorvario.indicator.CirclePageIndicator;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.IntentUtil;
import com.lorvario.welcome.fragment.BaseWelComeFragment;
import com.lorvario.welcome.fragment.DiyGuideFragment2;
import com.lorvario.welcome.fragment.DiyGuideFragment4;

/**
 * 引导页
 */
public class GuideActivity extends TJRBaseActionBarActivity {

	ViewPager pager;
	boolean guideShown;
	boolean guideFinished;
	private final int pageCount = 2;// 引导页的数量
	private CirclePageIndicator indicator;
	private Bundle extras;
	private int jumpType;
	int currentPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		extras = this.getIntent().getExtras();
		if (extras != null) {
			jumpType = extras.getInt("jumpType", 0);
		}
		actionBar.hide();
		setContentView(R.layout.welcome_guide_main);

		this.pager = (ViewPager) this.findViewById(R.id.pager);

		GuidePagerAdapter adapter = new GuidePagerAdapter(
				this.getSupportFragmentManager());
		pager.setAdapter(adapter);

		indicator = (CirclePageIndicator) this.findViewById(R.id.indicator);
		indicator.setPageColor(0xFFcccccc);
		indicator.setFillColor(0xFF58c0eb);
		indicator.setViewPager(pager);

		indicator.setOnPageChangeListener(new GuidePageChangeListener(this,
				adapter));
	}

	/**
	 * 页面跳转，通过入参判断页面从哪个页面跳转过来，由此确定这个页面跳去哪个页面
	 */
	public void goHome() {
		if (jumpType == 0) {
			IntentUtil.finishActivity(this);
		} else {
			IntentUtil.startActivity(this, HomeActivity.class, null);
			IntentUtil.finishActivity(this);
			// Called after starting and finishing so the custom enter and exit animations replace
			// the default transition.
			overridePendingTransition(R.anim.welcomeactivity_to_homeactivity_enter, R.anim.welcomeactivity_to_homeactivity_exit);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	class GuidePagerAdapter extends FragmentPagerAdapter {
		public GuidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return this.getPageFragment(container, position);
		}

		/**
		 * Return the Fragment associated with a specified position.
		 */
		public BaseWelComeFragment getPageFragment(ViewGroup container,
				int position) {
			return (BaseWelComeFragment) super.instantiateItem(container,
					position);
		}

		@Override
		public Fragment getItem(int position) {
			BaseWelComeFragment fragment = null;
			// Position 0 yields DiyGuideFragment2 and every other position DiyGuideFragment4;
			// adding a page means a new case here and a larger pageCount.
			switch (position) {
			case 0:
				fragment = DiyGuideFragment2.newInstance();
				break;
			default:
				fragment = DiyGuideFragment4.newInstance();
				break;
			}
			return fragment;
		}

		/**
		 * Return the number of views available.
		 */
		@Override
		public int getCount() {
			return pageCount;
		}
	}
}
