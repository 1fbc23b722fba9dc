/*
 * Confirmation dialog for adding a stock. Confirm dismisses it and starts a new add task with the
 * adapter's pending code and name and this dialog's account id, then attaches a callback that
 * refreshes the home screen.
 */
package com.lorvario.home.adapter;

import android.content.Context;

import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.quotation.watchlist.AddStockTask;
import com.lorvario.util.AppUtils;

class AddStockDialog extends BaseDialog {
	final HomeMyStockAdapter adapter;
	final long accountId;

	AddStockDialog(HomeMyStockAdapter a, Context context, long accountId) {
		super(context);
		this.adapter = a;
		this.accountId = accountId;
	}

	@Override
	public void onConfirm() {
		adapter.addStockDialog.dismiss();

		// The previous request is cancelled before the field is overwritten, so an earlier task is
		// not left running untracked.
		AppUtils.cancelTask(adapter.addStockRequest);
		adapter.addStockRequest = (AddStockTask) new AddStockTask(adapter.activity)
				.executeTask(new String[] { adapter.stockCode, adapter.stockName,
						String.valueOf(accountId) });
		adapter.addStockRequest.setListener(new AddStockCallback(this));
	}

	@Override
	public void onCancel() {
		adapter.addStockDialog.dismiss();
	}
}
