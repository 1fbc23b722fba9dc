/*
 * A two-page game list whose tab views are kept in sync with a ViewPager. Each page is a game
 * fragment given the circle number and role from the extras. Tab clicks move the pager, and page
 * changes are reported to GameListPageChangeListener. switchPage is the one place that marks the
 * selected tab.
 */
package com.lorvario.circle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.circle.fragment.CircleGameBaseFragment;
import com.lorvario.circle.fragment.CircleKlineGameFragment;
import com.lorvario.circle.fragment.CirclePmiGameFragment;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;

/**
 * Games of a circle (extras circleNum, role): stock-picking games and K-line games, one page each.
 */
public class GameListActivity extends TJRBaseActionBarSwipeBackActivity implements View.OnClickListener {
	private ViewPager viewPager;
	private TextView[] tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		// Without extras, the pages get a null circleNum and role 0.
		final String circleNum = extras == null ? null : extras.getString("circleNum");
		final int role = extras == null ? 0 : extras.getInt("role");
		setContentView(R.layout.circle_game_list_pager);
		// The tab index must match the getItem position: 0 for the stock-picking page, 1 for the
		// K-line page.
		tabs = new TextView[] { (TextView) findViewById(R.id.tvPmiGame), (TextView) findViewById(R.id.tvKlineGame) };
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		viewPager = (ViewPager) findViewById(R.id.vpGame);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				CircleGameBaseFragment page = position == 0 ? CirclePmiGameFragment.newInstance() : CircleKlineGameFragment.newInstance();
				// FragmentPagerAdapter calls getItem only when a page's fragment doesn't exist
				// yet, so each new fragment gets this info once.
				page.setGameInfo(circleNum, role);
				return page;
			}

			@Override
			public int getCount() {
				return tabs.length;
			}
		});
		viewPager.setOnPageChangeListener(new GameListPageChangeListener(this));
		switchPage(this, 0, true);
	}

	@Override
	public void onClick(View v) {
		// Any view other than the first tab selects index 1.
		switchPage(this, v == tabs[0] ? 0 : 1, false);
	}

	/** Marks tab index; fromPager is true when the pager itself moved there. */
	static void switchPage(GameListActivity activity, int index, boolean fromPager) {
		for (int i = 0; i < activity.tabs.length; i++) {
			activity.tabs[i].setSelected(i == index);
		}
		// When fromPager is true the pager is already on that page, so setCurrentItem is skipped.
		// onCreate relies on this for page 0, the pager's starting page.
		if (!fromPager) {
			activity.viewPager.setCurrentItem(index);
		}
	}
}
