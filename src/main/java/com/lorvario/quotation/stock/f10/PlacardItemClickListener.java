/*
 * Opens F10DetailsActivity when an announcement row is tapped. It passes the item's stock name,
 * full code and brief, the adapter's jump list, the row position minus one, type 1 and the
 * fragment's current pageIndex. Nothing starts when getItemAtPosition returns null for that
 * position.
 */
package com.lorvario.quotation.stock.f10;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.quotation.stock.f10.company.Announcement;
import com.lorvario.util.IntentUtil;

class PlacardItemClickListener implements AdapterView.OnItemClickListener {

	final F10PlacardFragment fragment;

	PlacardItemClickListener(F10PlacardFragment fragment) {

		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Announcement item = (Announcement) parent.getItemAtPosition(position);

		if (item != null) {

			Bundle bundle = new Bundle();
			bundle.putString("stockname", item.getStockName());
			bundle.putString("fullcode", item.getFullcode());
			bundle.putParcelableArrayList("newslist", fragment.adapter.getJumpList());
			bundle.putInt("position", position - 1);
			bundle.putInt("type", 1);
			bundle.putInt("page", fragment.pageIndex);
			bundle.putString("brief", item.getBrief());
			IntentUtil.startActivity(fragment.getActivity(), F10DetailsActivity.class, bundle);
		}
	}

}
