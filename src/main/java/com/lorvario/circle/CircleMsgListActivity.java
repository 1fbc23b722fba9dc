package com.lorvario.circle;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.circle.entity.CircleNews;
import com.lorvario.circle.fragment.CircleMsgFragment;
import com.lorvario.database.DatabaseManager;
import com.lorvario.http.model.User;
import com.lorvario.indicator.UnderlinePageIndicator;
import com.lorvario.subpush.ReceiveMessage;
import com.lorvario.ui.BadgeView;
import com.lorvario.ui.TJRBaseActionBarSwipeBackObserverActivity;
import com.lorvario.util.AppUtils;

/**
 * 圈消息列表
 * 
 */
public class CircleMsgListActivity extends TJRBaseActionBarSwipeBackObserverActivity implements
		View.OnClickListener {

	private ViewPager pager;
	private UnderlinePageIndicator indicator;// 带底部下划线tab
	private CircleMainPagerAdapter pagerAdapter;
	private String circleNum;
	public String circleName;
	int selectedTab;
	public int role = -1;
	
	private LinearLayout sysMsgLayout, partyMsgLayout;
	private TextView sysMsgText, partyMsgText;
	private BadgeView sysMsgBadge, partyMsgBadge;
	private User user;
	private DatabaseManager dataManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getIntent().getExtras() != null) {
			circleNum = getIntent().getExtras().getString("circleNum");
			circleName = getIntent().getExtras().getString("circleName");
			role = getIntent().getExtras().getInt("role", -1);
			
			// Only checked when extras exist. Without any extras, circleNum stays null, role stays
			// -1, and setup continues.
			if (TextUtils.isEmpty(circleNum) || role == -1) {
				AppUtils.showShortToast("参数错误", this);
				finish();
				// The return skips layout setup, so no views or adapter are built for an activity
				// that is already finishing.
				return;
			}
		}
		
		user = getApp().getCurrentUser();
		dataManager = getApp().getDatabaseManager();

		setContentView(R.layout.circle_msg);
		pager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new CircleMainPagerAdapter(this, getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		// With only two pages, a limit of 2 keeps both fragments alive when switching tabs.
		pager.setOffscreenPageLimit(2);

		indicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(new CircleMsgPageListener(this));
		
		sysMsgLayout = (LinearLayout) findViewById(R.id.llCircleSysMsg);
		partyMsgLayout = (LinearLayout) findViewById(R.id.llCirclePartyMsg);
		sysMsgText = (TextView) findViewById(R.id.tvCircleSysMsg);
		partyMsgText = (TextView) findViewById(R.id.tvCirclePartyMsg);
		sysMsgBadge = new BadgeView(this, sysMsgText);
		sysMsgBadge.setBadgeMargin(35, 7);
		sysMsgBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		partyMsgBadge = new BadgeView(this, partyMsgText);
		partyMsgBadge.setBadgeMargin(35, 7);
		partyMsgBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		
		sysMsgLayout.setOnClickListener(this);
		partyMsgLayout.setOnClickListener(this);
		
		refreshBadges();
	}
	
	/**
	 * Badge counts come from one stored CircleNews row for this circle and user. When there is no
	 * row, both counts stay 0 and both badges are hidden.
	 */
	public void refreshBadges() {
		CircleNews sysNews=null;
		int sysCount = 0;
		int partyCount = 0;
		// user must be non-null here, and circleNum is used as-is. It can be null when the
		// activity started without extras.
		sysNews = dataManager.queryCircleNews(circleNum,user.getUserId());
		if(sysNews!=null){
			sysCount += sysNews.sysNews;
			partyCount += sysNews.sysPartyNews;
		}
		
		if (sysCount > 0) {
			// The null checks allow this to be called before the badges exist.
			if (sysMsgBadge != null) {
				sysMsgBadge.show();
				sysMsgBadge.setText(String.valueOf(sysCount));
			}
		} else {
			if (sysMsgBadge != null) {
				sysMsgBadge.hide();
			}
		}
		if (partyCount > 0) {
			if (partyMsgBadge != null) {
				partyMsgBadge.show();
				partyMsgBadge.setText(String.valueOf(partyCount));
			}
		} else {
			if (partyMsgBadge != null) {
				partyMsgBadge.hide();
			}
		}
	}

	public class CircleMainPagerAdapter extends FragmentPagerAdapter {

		public CircleMainPagerAdapter(Context context, FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			CircleMsgFragment fragment = null;
			switch (position) {
			case 0:
				fragment = CircleMsgFragment.newInstance(0,circleNum, role, circleName);
				break;
			case 1:
                fragment = CircleMsgFragment.newInstance(1,circleNum, role, circleName);
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}

	}

	@Override
	protected void onReceiveMessage(ReceiveMessage receiveMessage) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llCircleSysMsg:
			selectTab(0);
			break;
		case R.id.llCirclePartyMsg:
			selectTab(1);
			break;
		default:
			break;
		}
	}
	
	/**
	 * selectedTab starts at 0, matching the pager's first page. Only clicks update it here, so
	 * repeated taps on the current tab do nothing.
	 */
	private void selectTab(int position) {
		if (selectedTab != position) {
			pager.setCurrentItem(position);
			selectedTab = position;
		}
	}

}
