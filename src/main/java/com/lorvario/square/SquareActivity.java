package com.lorvario.square;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.square.fragment.ConcernFragment;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;

/**
 * The square's feed with its tabs; the "defaultPos" extra picks the tab shown first.
 * Guess: only the concern feed (ConcernFragment) is hosted, as the square list fragment is not in the tree.
 */
public class SquareActivity extends TJRBaseActionBarSwipeBackActivity {
	private ViewPager viewPager;
	private TextView[] tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.square_main);
		tabs = new TextView[] { (TextView) findViewById(R.id.tvConcern) };
		// Guess: the badge shows the count of new posts from followed users; ConcernFragment hides it after loading.
		findViewById(R.id.ivConcernNews).setVisibility(MainApplication.concernNewsCount > 0 ? View.VISIBLE : View.GONE);
		viewPager = (ViewPager) findViewById(R.id.vpSquare);
		viewPager.setAdapter(new TabAdapter(getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(new SquarePageChangeListener(this));
		for (int i = 0; i < tabs.length; i++) {
			final int pos = i;
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(pos);
				}
			});
		}
		int defaultPos = getIntent().getIntExtra("defaultPos", 0);
		viewPager.setCurrentItem(defaultPos);
		selectPage(this, viewPager.getCurrentItem());
	}

	/** Marks the tab of the shown page. */
	static void selectPage(SquareActivity activity, int pageIndex) {
		for (int i = 0; i < activity.tabs.length; i++) {
			activity.tabs[i].setSelected(i == pageIndex);
		}
	}

	class TabAdapter extends FragmentPagerAdapter {
		TabAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return ConcernFragment.newInstance();
		}

		@Override
		public int getCount() {
			return tabs.length;
		}
	}
}
