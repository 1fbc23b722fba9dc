package com.lorvario.myhome;

import android.content.DialogInterface;

import com.lorvario.util.AppUtils;

/**
 * Action to confirm the new user name
 */
class NameConfirmListener implements DialogInterface.OnClickListener {
	final NameEditClickListener owner;

	NameConfirmListener(NameEditClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		// Surrounding whitespace is trimmed before validation.
		String name = owner.activity.nameEditText.getText().toString().trim();
		if (name.matches("[\u4e00-\u9fa5]+")) {									// Only Chinese characters are allowed
			// A single character or more than five is rejected. The dialog is only cancelled on
			// success.
			if ((name.length() <= 5) && (name.length()>1)) {  					// The name should have two to five characters
				owner.activity.nameText.setText(name);							// Then update the name
				owner.activity.updateInfo();
				dialog.cancel();											// Finally cancel it
			} else {
				AppUtils.showShortToast("请输入有效2-5个中文名", owner.activity);
			}
		} else {
			AppUtils.showShortToast("只能输入中文名", owner.activity);
		}
	}
}
