/*
 * Validates the create-circle form on the activity when the submit view is clicked. It checks
 * logo, name, intro and location in a fixed order and calls loadCircleInfo only once every check
 * passes. Each failure shows one toast and stops there, so the user sees at most one problem per
 * click.
 */
package com.lorvario.circle;

import android.text.TextUtils;
import android.view.View;

import com.lorvario.social.util.BaseClickListener;
import com.lorvario.util.AppUtils;

class CreateCircleClickListener extends BaseClickListener {

	final CreateCircleActivity activity;

	CreateCircleClickListener(CreateCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onViewClick(View v) {
		/**
		 * 1.检查各个信息是否都已经填写完整，并且符合系统要求。 2.如果检查通过调用loadCircleInfo方法。
		 */
		if (activity.hasLogo == 0 || activity.bitmapFile == null || !activity.bitmapFile.exists() || activity.bitmapFile.length() <= 0
				|| TextUtils.isEmpty(activity.imageName)) {
			AppUtils.showShortToast("请选择圈头像", activity);
			// Resetting the flag means any logo failure, such as a deleted or empty bitmap file,
			// requires a fresh logo pick before the next attempt.
			activity.hasLogo = 0;
		} else if (TextUtils.isEmpty(activity.etCircleName.getText().toString().trim())) {
			AppUtils.showShortToast("请输入圈名称", activity);
		} else if (!activity.mNameLengthWatcher.isWithinLimit()) {
			AppUtils.showShortToast("圈名称不能大于8个字", activity);
		} else if (TextUtils.isEmpty(activity.etCircleInfo.getText().toString().trim())) {
			AppUtils.showShortToast("请输入圈简介", activity);
		} else if (!activity.mIntroLengthWatcher.isWithinLimit()) {
			AppUtils.showShortToast("圈简介不能大于140个字", activity);
		} else if (activity.longitude == null && activity.latitude == null) {
			AppUtils.showShortToast("请选择您的所在地", activity);
		} else {
			activity.loadCircleInfo();
		}
	}
}
