/*
 * Reads a serialized list from the "adPopList" extra and shows one ImageFragment per entry in a
 * ViewPager, with the action bar hidden.
 */
package com.lorvario.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.lorvario.R;
import com.lorvario.home.entity.HomeNewsInfo;
import com.lorvario.home.fragment.ImageFragment;
import com.lorvario.ui.TJRBaseActionBarActivity;

import java.util.List;

/**
 * The advert pop-ups the home answer brought ("adPopList"), one page each, over the home page.
 */
public class AdPopActivity extends TJRBaseActionBarActivity {

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (actionBar != null) {
			actionBar.hide();
		}
		setContentView(R.layout.home_ad_pop);
		// The cast is unchecked. A missing extra leaves ads null, getCount then reports no pages,
		// and getItem is never reached.
		final List<HomeNewsInfo> ads = (List<HomeNewsInfo>) getIntent().getSerializableExtra("adPopList");
		ViewPager pager = (ViewPager) findViewById(R.id.vpAdPop);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return ImageFragment.newInstance(ads.get(position));
			}

			@Override
			public int getCount() {
				return ads == null ? 0 : ads.size();
			}
		});
	}
}
