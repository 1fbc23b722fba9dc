/*
 * Ties a ViewPager to a row of four tab labels. Clicking a tab moves the pager to that page.
 * selectPage marks the label of a given page; onCreate calls it for the first page shown.
 */
package com.lorvario.square;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.square.adapter.SquareMainPagerAdapter;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;

/**
 * The square's feed with its four tabs (SquareMainPagerAdapter: all posts, followed users, posts
 * on my stocks, mine); the "defaultPos" extra picks the tab shown first.
 */
public class SquareActivity extends TJRBaseActionBarSwipeBackActivity {
	private ViewPager viewPager;
	private TextView[] tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.square_main);
		// The order of this array must match the pager's page order, because a tab's index is the
		// page it opens.
		tabs = new TextView[] { (TextView) findViewById(R.id.tvSquareAll), (TextView) findViewById(R.id.tvConcern),
				(TextView) findViewById(R.id.tvSquareStock), (TextView) findViewById(R.id.tvSquareMine) };
		// Guess: the badge shows the count of new posts from followed users; ConcernFragment hides it after loading.
		findViewById(R.id.ivConcernNews).setVisibility(MainApplication.concernNewsCount > 0 ? View.VISIBLE : View.GONE);
		viewPager = (ViewPager) findViewById(R.id.vpSquare);
		// The mine page's badge starts from the count of unread comments on my posts.
		viewPager.setAdapter(new SquareMainPagerAdapter(this, getSupportFragmentManager(), MainApplication.squareMyMsgCount));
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
		// ViewPager clamps an out-of-range defaultPos, so the tab is marked from getCurrentItem
		// rather than from defaultPos.
		viewPager.setCurrentItem(defaultPos);
		selectPage(this, viewPager.getCurrentItem());
	}

	/** Marks the tab of the shown page. */
	static void selectPage(SquareActivity activity, int pageIndex) {
		for (int i = 0; i < activity.tabs.length; i++) {
			// Exactly one tab ends up selected, and an index outside 0..3 leaves none selected.
			activity.tabs[i].setSelected(i == pageIndex);
		}
	}
}
