/*
 * Opens F10DetailsActivity when a news row is tapped. It passes the item's stock name, full code
 * and brief, the adapter's jump list, the row position minus one, type 0 and the fragment's
 * current pageIndex. A position for which getItemAtPosition returns null starts nothing.
 */
package com.lorvario.quotation.stock.f10;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.quotation.stock.f10.company.NewsItem;
import com.lorvario.util.IntentUtil;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
	final F10NewsFragment fragment;

	NewsItemClickListener(F10NewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		NewsItem item = (NewsItem) parent.getItemAtPosition(position);

		if (item != null) {
			Bundle bundle = new Bundle();
			bundle.putString("stockname", item.getStockName());
			bundle.putString("fullcode", item.getFullcode());
			bundle.putParcelableArrayList("newslist", fragment.adapter.getJumpList());
			bundle.putInt("position", position - 1);
			bundle.putInt("type", 0);
			bundle.putInt("page", fragment.pageIndex);
			bundle.putString("brief", item.getBrief());
			IntentUtil.startActivity(fragment.getActivity(), F10DetailsActivity.class, bundle);
		}
	}

}
