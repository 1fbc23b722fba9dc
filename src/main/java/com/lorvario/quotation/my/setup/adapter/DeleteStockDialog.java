/*
 * A confirm dialog for `DeleteStockAdapter`: confirming hands the selected stock to the adapter's
 * delete listener, and cancelling just closes the dialog.
 */
package com.lorvario.quotation.my.setup.adapter;

import android.content.Context;

import com.lorvario.http.widget.dialog.base.BaseDialog;

class DeleteStockDialog extends BaseDialog {

	final DeleteStockAdapter adapter;

	DeleteStockDialog(DeleteStockAdapter adapter, Context context) {
		super(context);
		this.adapter = adapter;
	}

	@Override
	public void onConfirm() {
		adapter.confirmDialog.dismiss();
		// The adapter removes nothing itself; without a listener, confirming only closes the
		// dialog.
		if (adapter.deleteListener != null) {
			adapter.deleteListener.onDelete(adapter.selectedStock);
		}
	}

	@Override
	public void onCancel() {
		adapter.confirmDialog.dismiss();
	}

}
