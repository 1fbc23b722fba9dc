/*
 * Forwards each view click to MyStockListActivity.get along with the owning activity.
 */
package com.lorvario.quotation.my;

import android.view.View;

class StockListClickListener implements View.OnClickListener {
    final MyStockListActivity activity;
    
    StockListClickListener(final MyStockListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        MyStockListActivity.get(activity, view);
    }
}
