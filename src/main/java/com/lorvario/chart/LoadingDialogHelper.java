/*
 * Shows at most one cancelable loading dialog per helper, kept in a package-visible field that
 * DialogCancelListener also clears on cancel.
 */
package com.lorvario.chart;

import android.content.Context;

public class LoadingDialogHelper {

	/** 中间加载窗口 **/
	com.lorvario.http.util.LoadingDialog dialog;
	private Context context;

	public LoadingDialogHelper(Context context) {
		super();
		this.context = context;
	}

	public void showLoading() {
		// A non-null field means a dialog already exists, so repeated calls open nothing new.
		if (dialog == null) {
			dialog = com.lorvario.http.util.LoadingDialog.show(context, "", true, true, new DialogCancelListener(this));
		}
	}

	public void dismissLoading() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}

	}

}
