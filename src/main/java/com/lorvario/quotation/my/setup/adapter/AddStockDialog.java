/*
 * A confirm dialog for `AddStockAdapter`: confirming starts the add request for the adapter's
 * selected stock, and cancelling just closes the dialog.
 */
package com.lorvario.quotation.my.setup.adapter;

import android.content.Context;

import com.lorvario.http.widget.dialog.base.BaseDialog;

class AddStockDialog extends BaseDialog {

	final AddStockAdapter adapter;

	AddStockDialog(AddStockAdapter adapter, Context context) {
		super(context);
		this.adapter = adapter;
	}

	@Override
	public void onConfirm() {
		adapter.addDialog.dismiss();
		// Any earlier add task is cancelled first, then a new one is stored, taking the selected
		// stock's full code and the group id as strings.
		adapter.cancelTask();
		adapter.addTask = (AddStockAdapter.AddStockTask) adapter.new AddStockTask()
				.executeTask(
						new String[] { adapter.selectedStock.fullCode,
								String.valueOf(adapter.groupId) });
	}

	@Override
	public void onCancel() {
		adapter.addDialog.dismiss();
	}

}
