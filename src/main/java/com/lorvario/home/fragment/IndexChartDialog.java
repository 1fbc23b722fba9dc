/*
 * Confirmation dialog for switching the home chart to another index. Confirming an index code that
 * differs from homeCode updates homeCode and fdmName, moves the danmaku controller to that room
 * and saves the choice in HomeCardPrefs under the user's id. It then clears the chart and reloads
 * stocks. Confirming the current index, or cancelling, only dismisses the dialog.
 */
package com.lorvario.home.fragment;

import android.content.Context;
import android.util.Log;

import com.lorvario.home.card.HomeCardPrefs;
import com.lorvario.http.widget.dialog.base.BaseDialog;

class IndexChartDialog extends BaseDialog {
	final HomeCardFragment cardFragment;
	final String fdm;
	final String fdmName;

	IndexChartDialog(HomeCardFragment cardFragment, Context mContext,
			String fdm, String fdmName) {
		super(mContext);
		this.cardFragment = cardFragment;
		this.fdm = fdm;
		this.fdmName = fdmName;

	}

	@Override
	public void onConfirm() {
		dismiss();
		Log.d("showndexChartDialog", "fdm==" + fdm + "  this.fdm=="
				+ cardFragment.homeCode);
		if (!cardFragment.homeCode.equals(fdm)) {
			cardFragment.homeCode = fdm;
			cardFragment.fdmName = fdmName;
			cardFragment.danmakuController.changeRoom(fdm);
			HomeCardPrefs.setFdm(cardFragment
					.getActivity(), cardFragment.user.getUserId().longValue(), fdm,
					fdmName);
			// The chart is cleared before the reload so data from the old index is not drawn
			// alongside data from the new one.
			cardFragment.chartView.clearData();
			cardFragment.loadStockList();
		}
	}

	@Override
	public void onCancel() {
		dismiss();
	}
}
