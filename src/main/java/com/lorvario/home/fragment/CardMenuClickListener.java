/*
 * Dispatches the home card fragment's popup menu. Managing stocks opens SetUpActivity with request
 * code 291, managing components opens CommonComponentsSettingActivity with request code 1110, and
 * the index chart item shows the fragment's trade menu using refreshListView. Item ids not listed
 * are ignored.
 */
package com.lorvario.home.fragment;

import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.lorvario.R;
import com.lorvario.home.CommonComponentsSettingActivity;
import com.lorvario.quotation.my.setup.SetUpActivity;
import com.lorvario.util.IntentUtil;

class CardMenuClickListener implements PopupMenu.OnMenuItemClickListener {
	final HomeCardFragment cardFragment;

	CardMenuClickListener(HomeCardFragment cardFragment) {
		this.cardFragment = cardFragment;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.tvManageStock:
				Intent intent = new Intent(cardFragment.getActivity(),
						SetUpActivity.class);
				// Unlike the components entry, this call passes the activity rather than the
				// fragment.
				IntentUtil.startActivityForResult(cardFragment.getActivity(), intent,
						291);
				break;
			case R.id.tvManageComponents:
				Intent componentIntent = new Intent(
						cardFragment.getActivity(),
						CommonComponentsSettingActivity.class);
				IntentUtil.startActivityForResult(cardFragment, componentIntent,
						1110);
				break;
			case R.id.tvIndexChart:
				cardFragment.showTradeMenu(cardFragment.refreshListView);
				break;
		}
		return false;
	}
}
