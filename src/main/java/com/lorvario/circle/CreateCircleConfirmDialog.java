package com.lorvario.circle;

import android.content.Context;

import com.lorvario.circle.util.ui.CheckCreateDialog;
import com.lorvario.pay.PayHomeActivity;
import com.lorvario.util.IntentUtil;

/**
 * Confirmation dialog shown during circle creation; confirming either opens top-up or creates the
 * circle.
 */
class CreateCircleConfirmDialog extends CheckCreateDialog {

	final CreateCircleActivity.CircleInfoTask owner;

	CreateCircleConfirmDialog(CreateCircleActivity.CircleInfoTask owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public void onConfirm() {
		super.onConfirm();
		dismiss();

		// A coins value of 0 sends the user to the payment screen; any other value goes on to
		// create the circle.
		switch (coins) {
			case 0:
				IntentUtil.startActivity(owner.activity, PayHomeActivity.class);
				break;

			default:
				owner.activity.createCircle(owner.activity.nameEdit.getText().toString().trim(), owner.activity.introEdit.getText().toString().trim(), owner.sign);
				break;
		}
	}
}
