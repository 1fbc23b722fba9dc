/*
 * On click, opens VsHsRankListActivity from the fragment's activity with HZA_5MIN_RANK's
 * changeType and field. These are the same extras HotRankLauncher builds for that type.
 */
package com.lorvario.quotation.index;

import android.os.Bundle;
import android.view.View;

import com.lorvario.util.IntentUtil;

class IndexHotHza5MinRankClickListener implements View.OnClickListener{
	final IndexHotFragment fragment;
	IndexHotHza5MinRankClickListener(IndexHotFragment fragment)
	{
		this.fragment=fragment;
	}
	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("changeRateType",
				IndexHotType.HZA_5MIN_RANK.changeType());
		bundle.putString("field", IndexHotType.HZA_5MIN_RANK.field());
		IntentUtil
				.startActivity(fragment.getActivity(), VsHsRankListActivity.class, bundle);
	}
}
