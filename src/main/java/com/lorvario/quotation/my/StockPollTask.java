/*
 * One poll round on the fragment's executor; it is skipped if the executor is shut down or a load
 * is running. It fetches quotes for the current codes and indicator, rebuilds stockList and posts
 * a repaint. Exceptions are dropped, which keeps the fixed-rate schedule from ending.
 */
package com.lorvario.quotation.my;

import com.lorvario.MainApplication;
import com.lorvario.http.tjrcpt.TjrStockHttp;

class StockPollTask implements Runnable {
    final MyStockListFragment fragment;
    
    StockPollTask(final MyStockListFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        try {
            if (!this.fragment.refreshExecutor.isShutdown() && !this.fragment.loading) {
                MyStockListFragment.parseStocksFor(this.fragment, TjrStockHttp.getInstance().getStockQuotes(this.fragment.stockCodes, this.fragment.sortKeys[this.fragment.sortIndex % this.fragment.sortCount]));
                // Stops further rounds once the quote data reports the market not running; this
                // round's repaint is still posted.
                if (!MainApplication.isRunning) {
                    this.fragment.stopRefresh();
                }
                MyStockListFragment.mainHandler.post(this.fragment.refreshRunnable);
            }
        }
        catch (Exception ex) {}
    }
}
