/*
 * Repaints on the main thread by giving the adapter a clone of the stockList read once from the
 * volatile field.
 */
package com.lorvario.quotation.my;

import com.lorvario.http.model2.ResultList;

class StockRefreshTask implements Runnable {
    final MyStockListFragment fragment;
    
    StockRefreshTask(final MyStockListFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        this.fragment.adapter.setItems((ResultList) this.fragment.stockList.clone());
    }
}
