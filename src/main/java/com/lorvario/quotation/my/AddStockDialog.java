/*
 * Confirmation dialog for adding one stock picked on the keyboard to the user's watchlist.
 * Confirming closes the fragment's add dialog and starts a new AddStockTask with the market code,
 * code and user id. An AddStockResultHandler reloads the list when that task finishes.
 */
package com.lorvario.quotation.my;

import android.content.Context;

import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.keyboard.model.StockInfo;
import com.lorvario.quotation.watchlist.AddStockTask;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.AppUtils;

class AddStockDialog extends BaseDialog {
    final StockInfo keyboardStock;
    final MyStockListFragment fragment;
    
    AddStockDialog(final MyStockListFragment fragment, final Context context, final StockInfo keyboardStock) {
        super(context);
        this.fragment = fragment;
        this.keyboardStock = keyboardStock;
    }
    
    @Override
    public void onConfirm() {
        this.fragment.addStockDialog.dismiss();
        // The previous request goes to AppUtils.cancelTask before the field is overwritten by the
        // new task.
        AppUtils.cancelTask(this.fragment.addStockRequest);
        (this.fragment.addStockRequest = (AddStockTask)new AddStockTask((TJRBaseActionBarActivity)this.fragment.getActivity()).start(new String[] { this.keyboardStock.getMarketCode(), this.keyboardStock.getFdm(), String.valueOf(this.fragment.user.getUserId()) })).setListener(new AddStockResultHandler(this));
    }
    
    @Override
    public void onCancel() {
        this.fragment.addStockDialog.dismiss();
    }
}
