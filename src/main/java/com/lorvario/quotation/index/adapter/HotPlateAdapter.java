/*
 * Uses HotRankAdapter's fixed rows for hot plates: built with type 0, so the rate column shows
 * item.rate; the price column is rewritten to show item.ljc in the primary text colour, and a tap
 * opens PlateDetailsActivity for that plate.
 */
package com.lorvario.quotation.index.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.quotation.entity.StockItem;
import com.lorvario.quotation.index.PlateDetailsActivity;
import com.lorvario.util.IntentUtil;

/**
 * 热门板块的固定5行：板块名、涨幅、领涨股；点击打开板块详情。
 */
public class HotPlateAdapter extends HotRankAdapter {

	public HotPlateAdapter(Context context) {
		super(context, 0);
	}

	@Override
	protected void bind(View row, StockItem item) {
		// The base bind fills name and rate and colours the price; the lines below then replace
		// the price text and colour, and an empty row gets blank text.
		super.bind(row, item);
		// 价格一栏显示领涨股
		((TextView) row.findViewById(R.id.tvPrice)).setText(item == null ? "" : item.ljc);
		((TextView) row.findViewById(R.id.tvPrice)).setTextColor(QuoteUtils.colorTextPrimary);
	}

	@Override
	protected void onItemClick(StockItem item) {
		Bundle extras = new Bundle();
		// The plate's fullCode becomes plateId, which PlateDetailsActivity needs or it finishes at
		// once; the detail table opens sorted by rate, descending.
		extras.putString("plateName", item.name);
		extras.putString("plateId", item.fullCode);
		extras.putString("plateField", "rate");
		extras.putString("plateSort", "desc");
		extras.putInt("plateType", 1);
		extras.putInt("plateBack", 0);
		IntentUtil.startActivity(context, PlateDetailsActivity.class, extras);
	}
}
