/*
 * Opens the stock detail screen for a tapped watchlist row, using the row's sector code and short
 * name.
 */
package com.lorvario.quotation.my;

import android.view.View;
import android.widget.AdapterView;

import com.lorvario.quotation.entity.SectorItem;
import com.lorvario.util.AppUtils;

class StockItemClickListener implements AdapterView.OnItemClickListener {
    final MyStockListFragment fragment;
    
    StockItemClickListener(final MyStockListFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        // Any exception from the lookup or the navigation is swallowed, so a bad position makes
        // the tap do nothing.
        try {
            SectorItem sectorItem = this.fragment.adapter.getItemAt(position);
            AppUtils.openStockDetail(this.fragment.getActivity(), sectorItem.sectorCode, sectorItem.shortName);
        }
        catch (Exception ex) {}
    }
}
