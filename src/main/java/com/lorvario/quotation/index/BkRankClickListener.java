/*
 * Opens VsHsRankListActivity for the sector ranking when clicked. It passes the BK_RANK change
 * type and sort field in a Bundle, so the list activity loads that ranking instead of its default.
 */
package com.lorvario.quotation.index;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lorvario.util.IntentUtil;

/**
 * 行情中心，指数主页，点击进入板块涨幅排行列表页面
 */
class BkRankClickListener implements View.OnClickListener {
	/**
	 * 同等于IndexHotFragment的this
	 */
	final IndexHotFragment fragment;

	BkRankClickListener(IndexHotFragment host) {
		fragment = host;
	}

	@Override
	public void onClick(View view) {
		Bundle bundle = new Bundle();
		bundle.putString("changeRateType", IndexHotType.BK_RANK.changeType());
		bundle.putString("field", IndexHotType.BK_RANK.field());
		IntentUtil.startActivity((Context) fragment.getActivity(), VsHsRankListActivity.class, bundle);
	}

}
