/*
 * Opens the detail screen for a tapped research report row, passing it the stock's name and code,
 * the adapter's whole jump list and the fragment's current page so the detail screen can move
 * between the listed reports.
 */
package com.lorvario.quotation.stock.f10;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.quotation.stock.f10.company.ResearchReport;
import com.lorvario.util.IntentUtil;

class F10ReportItemClickListener implements AdapterView.OnItemClickListener {

	final F10ReportFragment fragment;

	F10ReportItemClickListener(F10ReportFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ResearchReport item = (ResearchReport) parent.getItemAtPosition(position);

		if (item != null) {
			Bundle bundle = new Bundle();
			bundle.putString("stockname", item.getStockName());
			bundle.putString("fullcode", item.getFullcode());
			bundle.putParcelableArrayList("newslist",
					fragment.adapter.getJumpList());
			// The list position is lowered by one before it is sent, so a tap at position 1
			// arrives as index 0.
			bundle.putInt("position", position - 1);
			bundle.putInt("type", 2);
			bundle.putInt("page", fragment.pageIndex);
			bundle.putString("brief", item.getBrief());
			IntentUtil.startActivity(fragment.getActivity(), F10DetailsActivity.class, bundle);
		}
	}

}
