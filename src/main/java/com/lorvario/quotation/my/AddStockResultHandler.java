/*
 * Handles a finished add-stock request by reloading the fragment's list. The progress bar shows
 * only if the fragment has not yet resumed once, and that flag is then cleared. Both result flags
 * are ignored.
 */
package com.lorvario.quotation.my;

import com.lorvario.quotation.watchlist.AddStockTask;

class AddStockResultHandler implements AddStockTask.AddStockListener {
    final AddStockDialog dialog;
    
    AddStockResultHandler(final AddStockDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onResult(boolean editMode, boolean showEditState) {
        if (this.dialog.fragment.firstResume) {
            MyStockListFragment.loadStocksFor(this.dialog.fragment, true);
            this.dialog.fragment.firstResume = false;
        }
        else {
            MyStockListFragment.loadStocksFor(this.dialog.fragment, false);
        }
    }
}
