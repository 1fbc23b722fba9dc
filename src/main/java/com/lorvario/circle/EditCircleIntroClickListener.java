/*
 * Saves an edited circle intro. If the intro is unchanged, the screen just closes; if it is empty
 * or over the limit, a toast is shown. Otherwise a progress dialog appears and the edit request is
 * subscribed through the push service's remote service.
 */
package com.lorvario.circle;

import com.lorvario.subpush.PushManager;
import android.text.TextUtils;
import android.view.View;

import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;

class EditCircleIntroClickListener implements View.OnClickListener {

	final EditCircleActivity activity;

	EditCircleIntroClickListener(EditCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The comparison and the request both use the trimmed text, so adding only leading or
		// trailing spaces counts as no change.
		String newBrief = activity.briefEdit.getText().toString().trim();

		/**
		 * 1.确保当前输入和原来文字有所不同。 2.确保输入的简介不能为空且不能超过140个字符。 3.如果满足上述两个条件，调用服务器接口修改圈简介。
		 */
		if (activity.brief.equals(newBrief)) {
			IntentUtil.finishActivity(activity);
		} else if (TextUtils.isEmpty(newBrief)) {
			AppUtils.showShortToast("简介不能为空", activity);
		} else if (!activity.briefWatcher.isWithinLimit()) {
			AppUtils.showShortToast("不能超过140个字符", activity);
		} else {
			try {
				// The dialog is shown before the request is sent; this listener does not dismiss
				// it.
				activity.showProgressDialog();
				PushManager.getInstance(activity).getRemoteService().subscribe(TjrCircleApi.getInstance().editCircleBrief(activity.getApp().getCurrentUser().getUserId(), activity.circleNum, newBrief));
			} catch (Exception e) {
			}
		}
	}
}
