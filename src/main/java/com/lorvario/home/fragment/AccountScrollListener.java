/*
 * Pull listener for the account page's PullScrollView; onPullRefresh has an empty body, so a pull
 * triggers nothing here.
 */
package com.lorvario.home.fragment;

import com.lorvario.circle.util.ui.PullScrollView;

class AccountScrollListener implements PullScrollView.PullScrollListener {
	final HomeAccountFragment accountFragment;

	AccountScrollListener(HomeAccountFragment accountFragment) {
		this.accountFragment = accountFragment;
	}

	@Override
	public void onPullRefresh() {
		
	}
}
