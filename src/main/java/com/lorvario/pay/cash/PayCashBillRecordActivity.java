/*
 * Shows three swipeable pages of bill records in a ViewPager, each with its own fragment, and
 * keeps three clickable tab labels in step with the page shown. A tab tap goes through switchTab:
 * tapping another tab jumps the pager there, and tapping the current tab asks that page's fragment
 * to refresh. currentPosition is the shared state. switchTab reads and updates it, and
 * updateTabState turns it into the labels' selected flags.
 */
package com.lorvario.pay.cash;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.indicator.UnderlinePageIndicator;
import com.lorvario.pay.fragment.BaseBillRecordFragment;
import com.lorvario.pay.fragment.BillRecordInFragment;
import com.lorvario.pay.fragment.BillRecordOtherFragment;
import com.lorvario.pay.fragment.BillRecordOutFragment;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;

/**
 * 提现记录页面
 */
public class PayCashBillRecordActivity extends TJRBaseActionBarSwipeBackActivity implements
		View.OnClickListener {

	private UnderlinePageIndicator pageIndicator;
	private TextView tvIn;
	private TextView tvOut;
	private TextView tvOther;
	private ViewPager viewPager;
	private BillRecordPagerAdapter pagerAdapter;
	/**
	 * Starts at 0, so a fresh screen opens on the first page; only switchTab changes it
	 * afterwards.
	 */
	int currentPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_cash_bill_record);
		tvIn = (TextView) findViewById(R.id.tv_in);
		tvOut = (TextView) findViewById(R.id.tv_out);
		tvOther = (TextView) findViewById(R.id.tv_other);
		pageIndicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
		viewPager = (ViewPager) findViewById(R.id.pager);
		tvIn.setOnClickListener(this);
		tvOut.setOnClickListener(this);
		tvOther.setOnClickListener(this);
		pagerAdapter = new BillRecordPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 2 keeps every page's fragment attached whichever page is
        // shown, so switching tabs does not rebuild a list or lose its scroll position.
        viewPager.setOffscreenPageLimit(2);
		pageIndicator.setViewPager(viewPager);
		pageIndicator.setOnPageChangeListener(new PageChangeListener(this));
		// Selects the starting page through the indicator and marks the matching label, so the
		// pager and labels agree before any tap.
		pageIndicator.setCurrentItem(currentPosition);
		updateTabState(this.currentPosition);
	}

	/**
	 * 切换记录的Tab
	 */
	private void switchTab(int position, boolean useSomoothScroll) {
		if (this.currentPosition == position) {
            //如果Tab位置不变的话，刷新
            BaseBillRecordFragment fragment = (BaseBillRecordFragment) pagerAdapter.instantiateItem(viewPager,this.currentPosition);
            if (fragment!=null){
                fragment.refreshList();
            }
			return;
		}
		viewPager.setCurrentItem(position, useSomoothScroll);
		this.currentPosition = position;
		updateTabState(this.currentPosition);
	}

	/**
	 * 更新选中状态
	 */
	void updateTabState(int position) {
		// Exactly one label is selected for positions 0 to 2; any other position leaves the labels
		// as they were.
		switch (position) {
			case 0:
				tvIn.setSelected(true);
				tvOut.setSelected(false);
				tvOther.setSelected(false);
				break;
			case 1:
				tvIn.setSelected(false);
				tvOut.setSelected(true);
				tvOther.setSelected(false);
				break;
            case 2:
                tvIn.setSelected(false);
                tvOut.setSelected(false);
                tvOther.setSelected(true);
                break;
    }
	}

	private class BillRecordPagerAdapter extends FragmentPagerAdapter {

		BillRecordPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int position) {
			BaseBillRecordFragment fragment;
			switch (position){
				case 0:
					fragment = new BillRecordInFragment();
					break;
				case 1:
					fragment=new BillRecordOutFragment();
					break;
				case 2:
                    //其他
                    fragment=new BillRecordOtherFragment();
                    break;
				// The pager only asks for positions below getCount, so 0 to 2; this branch just
				// returns the same fragment type as position 0.
				default:
                    fragment = new BillRecordInFragment();
                    break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 3;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			//收入
			case R.id.tv_in:
				// Passing false makes the pager jump straight to the page instead of scrolling
				// through the pages in between.
				switchTab(0, false);
				break;
			//支出
			case R.id.tv_out:
				switchTab(1, false);
				break;
			//其他
            case R.id.tv_other:
                switchTab(2, false);
                break;
            default:
                break;
        }
    }
}
