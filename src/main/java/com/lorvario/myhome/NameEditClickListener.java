package com.lorvario.myhome;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

/**
 * Action to edit user's name
 */
class NameEditClickListener implements View.OnClickListener {

	final MyHomeInfoActivity activity;

	NameEditClickListener(MyHomeInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// A new builder and edit box are created on every click, replacing the previous ones held
		// by the activity.
		activity.nameDialogBuilder = new AlertDialog.Builder(activity);		// Build up the dialog
		activity.nameEditText = new EditText(activity);
		// The edit box asks for at least three lines.
		activity.nameEditText.setMinLines(3);
		activity.nameDialogBuilder.setTitle("请修改姓名").setIcon(android.R.drawable.ic_dialog_info).setView(activity.nameEditText);
		activity.nameDialogBuilder.setPositiveButton("确定", new NameConfirmListener(this));		// Confirm button
		activity.nameDialogBuilder.setNegativeButton("取消", new DialogCancelListener(this)).setMessage("原姓名:" + activity.nameText.getText());  		// Cancel button

		// The edit box starts with the current name, so confirming without edits keeps it.
		activity.nameEditText.setText(activity.nameText.getText());			// Prefill with the current name
		activity.nameDialogBuilder.show();			// Show the dialog
	}
}
