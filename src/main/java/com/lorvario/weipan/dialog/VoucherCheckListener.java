/*
 * Applies the voucher rules when the order dialog's voucher box changes, writing useVoucher and
 * quantity back into the dialog and redrawing it.
 */
package com.lorvario.weipan.dialog;

import android.content.Context;
import android.widget.CompoundButton;

import com.lorvario.util.AppUtils;

/** 选择体验券的CheckBox监听器 */
class VoucherCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final OrderDialog dialog;
	final Context context;

	VoucherCheckListener(OrderDialog dialog, Context context) {
		this.dialog = dialog;
		this.context = context;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			if (dialog.hasVoucher) {
				dialog.useVoucher = 1;
				dialog.quantity = 1;
				dialog.updateProductInfo();
			} else {
				buttonView.setChecked(false);
				AppUtils.showShortToast("暂无体验券可用", context);
			}
		} else {
			dialog.useVoucher = 0;
			dialog.quantity = 1;
			dialog.updateProductInfo();
		}
	}
}
