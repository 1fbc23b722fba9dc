/*
 * Reuses the shared ConfirmDialog and overrides only its OK action, keeping the activity so the
 * confirm can call back into it.
 */
package com.lorvario.goldexperience;

import android.content.Context;
import android.view.View;

import com.lorvario.http.widget.dialog.common.ConfirmDialog;

/**
 * Asks before the whole shown amount is withdrawn to the wallet; OK sends it.
 */
class WithdrawConfirmDialog extends ConfirmDialog {
	private final GoldExperienceWithdrawActivity activity;

	WithdrawConfirmDialog(Context context, GoldExperienceWithdrawActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onOkListener(View v) {
		// Dismissed first so the dialog is gone before the withdrawal starts.
		dismiss();
		activity.submitWithdraw();
	}
}
