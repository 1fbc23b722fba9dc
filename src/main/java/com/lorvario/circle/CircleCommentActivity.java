package com.lorvario.circle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.circle.fragment.CircleCommentFragment;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;

/**
 * A circle's evaluations in three pages (good, mid, bad), each headed by the count the caller
 * passes (goodNum, midNum, badNum).
 */
public class CircleCommentActivity extends TJRBaseActionBarSwipeBackActivity implements View.OnClickListener {

	private ViewPager pager;
	private TextView[] tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
		final String circleNum = extras.getString("circleNum");
		final int role = extras.getInt("role");
		setContentView(R.layout.circle_comment);
		tabs = new TextView[] { (TextView) findViewById(R.id.tvGood), (TextView) findViewById(R.id.tvMid),
				(TextView) findViewById(R.id.tvBad) };
		tabs[0].setText(getString(R.string.evalGood, extras.getInt("goodNum")));
		tabs[1].setText(getString(R.string.evalMid, extras.getInt("midNum")));
		tabs[2].setText(getString(R.string.evalBad, extras.getInt("badNum")));
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		pager = (ViewPager) findViewById(R.id.vpComment);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return CircleCommentFragment.newInstance(position, circleNum, role);
			}

			@Override
			public int getCount() {
				return 3;
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		selectTab(0);
	}

	private void selectTab(int position) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == position);
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabs.length; i++) {
			if (tabs[i] == v) {
				pager.setCurrentItem(i);
			}
		}
	}
}
