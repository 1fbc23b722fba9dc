/*
 * Maps each popup menu id, action_0 through action_11, to one hot-rank type and opens its rank
 * list through HotRankLauncher, using the activity as the Context. Any other id does nothing.
 */
package com.lorvario.quotation.index;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.lorvario.R;

class IndexMenuItemClickListener implements
		PopupMenu.OnMenuItemClickListener {
	final IndexActivity activity;

	IndexMenuItemClickListener(IndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// A new rank type needs both a menu id case here and a matching case in HotRankLauncher,
		// or the tap opens nothing.
		switch (item.getItemId()) {
		case R.id.action_0:
			HotRankLauncher.openRankList(activity, IndexHotType.HZA_RANK);
			break;
		case R.id.action_1:
			HotRankLauncher.openRankList(activity, IndexHotType.HA_RANK);
			break;
		case R.id.action_2:
			HotRankLauncher.openRankList(activity, IndexHotType.ZA_RANK);
			break;
		case R.id.action_3:
			HotRankLauncher.openRankList(activity, IndexHotType.ZZXA_RANK);
			break;
		case R.id.action_4:
			HotRankLauncher.openRankList(activity, IndexHotType.ZCYA_RANK);
			break;
		case R.id.action_5:
			HotRankLauncher.openRankList(activity, IndexHotType.BK_RANK);
			break;
		case R.id.action_6:
			HotRankLauncher.openRankList(activity, IndexHotType.HZA_5MIN_RANK);
			break;
		case R.id.action_7:
			HotRankLauncher.openRankList(activity, IndexHotType.HA_5MIN_RANK);
			break;
		case R.id.action_8:
			HotRankLauncher.openRankList(activity, IndexHotType.ZA_5MIN_RANK);
			break;
		case R.id.action_9:
			HotRankLauncher.openRankList(activity, IndexHotType.HB_RANK);
			break;
		case R.id.action_10:
			HotRankLauncher.openRankList(activity, IndexHotType.ZB_RANK);
			break;
		case R.id.action_11:
			HotRankLauncher.openRankList(activity, IndexHotType.JIJIN_RANK);
			break;
		}
		// Returns false for every item, handled or not, so the click is reported as not consumed.
		return false;
	}
}
