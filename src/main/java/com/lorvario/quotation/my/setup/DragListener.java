/*
 * Handles drops in the drag-sort list by moving the dragged stock from its old index to its new
 * one in the fragment's adapter. It then sets the fragment's orderChanged flag so the new order
 * can be synced later.
 */
package com.lorvario.quotation.my.setup;

import com.lorvario.dslv.DragSortListView;
import com.lorvario.quotation.entity.MyStock;

/**
 * The ListView's item positions have changed. Find the corresponding data item
 * and move.
 */
class DragListener implements DragSortListView.DropListener {
	
	final MyStockSetUpDSLVFragment fragment;
	
	DragListener(MyStockSetUpDSLVFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void drop(int from, int to) {
		// A drop back onto the same position changes nothing and leaves orderChanged untouched.
		if (from != to) {
			MyStock item = fragment.adapter.getItemAt(from);
			fragment.adapter.remove(item);
			fragment.adapter.insert(to, item);
			fragment.adapter.notifyDataSetChanged();
			fragment.orderChanged = true;
		}
	}
}
