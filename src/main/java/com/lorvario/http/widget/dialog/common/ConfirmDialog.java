/*
 * Replaces both entry hooks of BaseDialog. OK dismisses the dialog and then calls onClickOk;
 * cancel only dismisses. Because of this, overrides of onPositiveClick, onNegativeClick or
 * onCancelClick are never reached from the buttons.
 */
package com.lorvario.http.widget.dialog.common;

import android.content.Context;
import android.view.View;

import com.lorvario.http.R;
import com.lorvario.http.widget.dialog.base.BaseDialog;

/**
 * A BaseDialog whose OK closes it and then calls onClickOk; cancel just closes it.
 */
public class ConfirmDialog extends BaseDialog {

	public ConfirmDialog(Context context) {
		super(context);
	}

	@Override
	public void onConfirm() {
		// Looks up the OK view again only to pass it on; the listener methods ignore v.
		onOkListener(findViewById(R.id.btnOk));
	}

	@Override
	public void onCancel() {
		onCancelListener(findViewById(R.id.btnClose));
	}

	public void onOkListener(View v) {
		// Dismissing first means the dialog, and its onHidden, are done before onClickOk runs.
		dismiss();
		onClickOk();
	}

	public void onCancelListener(View v) {
		dismiss();
	}

	public void onClickOk() {
	}

	public void setContentText(String text) {
		setMessage(text);
	}
}
