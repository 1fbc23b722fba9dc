/*
 * Checks the new circle name typed in the edit field and passes it to startRename only when it is
 * non-empty and within nameWatcher's limit.
 */
package com.lorvario.circle;

import android.text.TextUtils;
import android.view.View;

import com.lorvario.util.AppUtils;

class EditCircleNameClickListener implements View.OnClickListener {

	final EditCircleNameActivity activity;

	EditCircleNameClickListener(EditCircleNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String newCircleName = activity.newNameEdit.getText().toString().trim();

		/**
		 * 1.检查输入的数据是否符合要求。 2.比如输入不能为空且不能大于8个字符。 3.如果检查通过修改圈名。
		 */
		if (TextUtils.isEmpty(newCircleName)) {
			AppUtils.showShortToast("请输入新的圈名称", activity);
		} else if (!activity.nameWatcher.isWithinLimit()) {
			AppUtils.showShortToast("圈名称不能大于8个字符", activity);
		} else {
			// startRename receives the trimmed text, so surrounding spaces are never part of the
			// new name.
			activity.startRename(newCircleName);
		}
	}
}
