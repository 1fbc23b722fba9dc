/*
 * Handles selections in the account screen's more menu, chosen by item id. Depending on the item,
 * it opens capital details, the entrust query, the trade query or the bank-securities transfer
 * screen, or shows the logout dialog.
 */
package com.lorvario.trade;

import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.lorvario.R;
import com.lorvario.util.IntentUtil;

/**
 * 处理更多中菜单项点击事件
 */
class StockAssetsMenuItemClickListener implements
		PopupMenu.OnMenuItemClickListener {

	final StockAssetsActivity activity;

	StockAssetsMenuItemClickListener(StockAssetsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Ids not listed fall through and the method returns false.
		switch (item.getItemId()) {
		case R.id.action_querycapital:
			activity.openQueryCapital();
			break;
			//打开查询委托界面
		case R.id.action_queryCommission:
			IntentUtil.startActivity(activity,
					QueryEntrustActivity.class);
			break;
			//打开查询成交界面
		case R.id.action_queryTransaction:
			IntentUtil.startActivity(activity,
					QueryBusinessActivity.class);
			break;
		case R.id.action_queryTransferOfBankCard:
			// The transfer screen opens only after accountInfo has loaded, receiving its
			// enableBalance as occur_balance; before that, the item does nothing.
			if (activity.accountInfo != null) {
				Bundle bundle = new Bundle();
				bundle.putString("occur_balance",
						activity.accountInfo.enableBalance);
				IntentUtil.startActivity(activity,
						BankSecuritiesTransferActivity.class, bundle);
			}
			break;
		case R.id.action_logout:
			activity.showLogoutDialog();
			break;
		}
		// The method returns false for every item, including the ones handled above.
		return false;
	}
}
