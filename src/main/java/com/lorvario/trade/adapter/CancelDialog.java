/*
 * A confirmation dialog for cancelling an order: confirming dismisses it and asks the listener's
 * adapter to cancel the order at the listener's position, while declining only dismisses it.
 */
package com.lorvario.trade.adapter;

import android.content.Context;

import com.lorvario.http.widget.dialog.base.BaseDialog;

class CancelDialog extends BaseDialog{

	final KillAnOrderAdapter.CancelClickListener listener;
	CancelDialog(KillAnOrderAdapter.CancelClickListener listener, Context context) {
		super(context);
		this.listener = listener;
	}

	@Override
	public void onPositiveClick() {
		
		dismiss();
		listener.adapter.killOrder(listener.position);
	}

	@Override
	public void onNegativeClick() {
		
		dismiss();
	}

}
