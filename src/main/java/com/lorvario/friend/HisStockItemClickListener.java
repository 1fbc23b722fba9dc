/*
 * Opens the quote screen for the stock tapped in a user's stock list, passing its name and code to
 * QuoteLauncher.
 */
package com.lorvario.friend;

import android.view.View;
import android.widget.AdapterView;

import com.lorvario.quotation.entity.StockInfo;
import com.lorvario.social.QuoteLauncher;

class HisStockItemClickListener implements AdapterView.OnItemClickListener {
    final HisStockActivity activity;

    HisStockItemClickListener(HisStockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is used directly as the adapter index, so this list must have no
        // header rows.
        StockInfo stockInfo = activity.adapter.getItemAt(position);
        QuoteLauncher.openStock(activity, stockInfo.name, stockInfo.code);
    }
}
