/*
 * Builds four tab labels and four fragments in matching order, so index i of tabs and index i of
 * pages are the same page, and puts the fragments in a ViewPager. Tapping a tab moves the pager,
 * and page changes go to a MainPageChangeListener built with this activity. onNewIntent assumes
 * the mine fragment is at index 3.
 */
package com.lorvario.microinterviews;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.microinterviews.fragment.MvHotFrament;
import com.lorvario.microinterviews.fragment.MvMineFrament;
import com.lorvario.microinterviews.fragment.MvNewestFrament;
import com.lorvario.microinterviews.fragment.MvRedStringFrament;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;

/**
 * Home of the micro talks: four pages (hot, newest, red string, mine) under a row of tabs.
 * Opened again with "type" "delTalk" and a "talkId" after a column was deleted, it drops that
 * column from the mine page.
 */
public class MainActivity extends TJRBaseActionBarSwipeBackActivity implements View.OnClickListener {
	private ViewPager viewPager;
	private TextView[] tabs;
	private Fragment[] pages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mv_main);
		// The order here must match pages below, because onClick and selectTab use a tab's index
		// directly as the pager position.
		tabs = new TextView[] { (TextView) findViewById(R.id.tvTabHot), (TextView) findViewById(R.id.tvTabNewest),
				(TextView) findViewById(R.id.tvTabRed), (TextView) findViewById(R.id.tvTabMine) };
		pages = new Fragment[] { MvHotFrament.newInstance(), MvNewestFrament.newInstance(),
				MvRedStringFrament.newInstance(), MvMineFrament.newInstance() };
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		viewPager = (ViewPager) findViewById(R.id.vpMain);
		// With four pages the limit is 3, so once loaded, every other page stays alive off screen
		// and is not rebuilt when the user swipes.
		viewPager.setOffscreenPageLimit(pages.length - 1);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Returns the instances made in onCreate instead of creating a new fragment for
				// each position.
				return pages[position];
			}

			@Override
			public int getCount() {
				return pages.length;
			}
		});
		viewPager.setOnPageChangeListener(new MainPageChangeListener(this));
		// Marks the first tab without moving the pager, which already starts at page 0.
		selectTab(0, false);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle extras = intent.getExtras();
		// All three checks must pass: extras are present, type is exactly delTalk, and talkId is
		// set. Otherwise the new intent changes nothing.
		if (extras != null && "delTalk".equals(extras.getString("type")) && extras.getString("talkId") != null) {
			((MvMineFrament) pages[3]).removeTalk(extras.getString("talkId"));
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabs.length; i++) {
			// Compares by reference, so only a click on one of the four labels selects a page.
			if (tabs[i] == v) {
				selectTab(i, true);
			}
		}
	}

	/** Marks the tab of the page; moves the pager too when the tab was tapped. */
	void selectTab(int position, boolean movePager) {
		for (int i = 0; i < tabs.length; i++) {
			// Exactly one tab ends up selected, and a position outside 0 to 3 leaves none
			// selected.
			tabs[i].setSelected(i == position);
		}
		if (movePager) {
			viewPager.setCurrentItem(position);
		}
	}
}
