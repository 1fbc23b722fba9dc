/*
 * Checks the join reason before submitting it. Trimmed empty text shows a prompt toast, text over
 * the watcher's limit shows the 140-character toast, and anything else sends the trimmed text to
 * submitJoinReason.
 */
package com.lorvario.circle;

import android.text.TextUtils;
import android.view.View;

import com.lorvario.util.AppUtils;

/**
 * 提交理由
 *
 */
class JoinCircleReasonSubmitListener implements View.OnClickListener {
	
	final JoinCircleReasonActivity activity;

	JoinCircleReasonSubmitListener(JoinCircleReasonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
        // Trimming first means input made only of spaces counts as empty.
        String str = activity.reasonEdit.getText().toString().trim();
        if (TextUtils.isEmpty(str)) {
        	AppUtils.showShortToast("请输入内容",activity);
        } else {
            if (!activity.textLimitWatcher.isWithinLimit()) {
            	AppUtils.showShortToast("不能超过140个字符",activity);
                return;
            }
            activity.submitJoinReason(str);
        }
	}

}
