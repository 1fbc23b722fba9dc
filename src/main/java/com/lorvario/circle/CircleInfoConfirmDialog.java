/*
 * Both buttons dismiss the dialog first. Confirm then calls the owning activity's startQuitCircle,
 * which is the only way this dialog leads to the quit request.
 */
package com.lorvario.circle;

import com.lorvario.http.widget.dialog.base.BaseDialog;

/**
 * "Quit the circle?" dialog: confirm starts the quit request, cancel only closes it.
 */
class CircleInfoConfirmDialog extends BaseDialog {
	final CircleInfomationActivity activity;

	CircleInfoConfirmDialog(CircleInfomationActivity.ClickHandler handler, CircleInfomationActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		dismiss();
	}

	@Override
	public void onConfirm() {
		dismiss();
		activity.startQuitCircle();
	}
}
