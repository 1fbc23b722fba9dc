/*
 * Confirm dialog opened for a circle creation task. On confirm it closes itself, then either opens
 * the pay home screen or creates the circle.
 */
package com.lorvario.circle;

import com.lorvario.circle.util.ui.CheckCreateDialog;
import com.lorvario.pay.PayHomeActivity;
import com.lorvario.util.IntentUtil;

class CreateCircleConfirmDialog extends CheckCreateDialog {

	final CreateCircleActivity.CircleInfoTask owner;
	final CreateCircleActivity activity;

	CreateCircleConfirmDialog(CreateCircleActivity.CircleInfoTask owner, CreateCircleActivity context) {
		super(context);
		this.owner = owner;
		this.activity = context;
	}

	@Override
	public void onConfirm() {
		super.onConfirm();
		dismiss();

		// A coins value of 0 opens payment; any other value creates the circle from the trimmed
		// name and intro plus the owning task's sign.
		switch (coins) {
			case 0:
				IntentUtil.startActivity(activity, PayHomeActivity.class);
				break;

			default:
				activity.createCircle(activity.etCircleName.getText().toString().trim(), activity.etCircleInfo.getText().toString().trim(), owner.sign);
				break;
		}
	}
}
