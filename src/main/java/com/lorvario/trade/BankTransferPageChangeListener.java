/*
 * Forwards each page selection in the transfer ViewPager to the activity's static selectPage,
 * passing the activity from the pager holder and the new position; scroll and scroll-state
 * callbacks do nothing.
 */
package com.lorvario.trade;

import android.support.v4.view.ViewPager;

class BankTransferPageChangeListener implements ViewPager.OnPageChangeListener {

    final BankSecuritiesTransferActivity.BankTransferPagerHolder pagerHolder;

    BankTransferPageChangeListener(BankSecuritiesTransferActivity.BankTransferPagerHolder pagerHolder) {
        this.pagerHolder = pagerHolder;
    }

    @Override
    public void onPageSelected(int position) {
        BankSecuritiesTransferActivity.selectPage(pagerHolder.activity, position);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
