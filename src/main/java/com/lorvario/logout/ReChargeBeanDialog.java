/*
 * Confirm tries to open a recharge screen in the com.lorvario package. If that fails it tries a
 * second screen, and if that also fails it shows a toast asking for an update. Either button
 * finishes the activity.
 */
package com.lorvario.logout;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.os.Bundle;

import com.lorvario.http.util.HttpLogger;
import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.util.AppUtils;

/**
 * 陶金豆充值对话框
 */
class ReChargeBeanDialog extends BaseDialog {
	final ReChargeBeanActivity activity;

	ReChargeBeanDialog(ReChargeBeanActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		try {
			String appPackage = "com.lorvario";
			ComponentInfo ciApp = AppUtils.getAppComponent(activity, appPackage);

			// When the package's component is not found, nothing is started and no toast is shown,
			// but the activity still finishes.
			if (ciApp != null) {
				Intent appIntent = new Intent();
				appIntent.setComponent(new ComponentName(appPackage, "com.lorvario.pay.PayDouBillActivity"));
				Bundle bundle = new Bundle();
				appIntent.putExtras(bundle);
				appIntent.setAction(Intent.ACTION_VIEW);

				activity.startActivity(appIntent);
			}
		} catch (Exception e) {
			// 回退到另一个充值页面
			try {
				// Reached only when the first start throws, for example ActivityNotFoundException
				// if PayDouBillActivity cannot be resolved. IconToBeanActivity is then tried with
				// the same component check.
				String appPackage = "com.lorvario";
				ComponentInfo ciApp = AppUtils.getAppComponent(activity, appPackage);

				if (ciApp != null) {
					Intent appIntent = new Intent();
					appIntent.setComponent(new ComponentName(appPackage, "com.lorvario.pay.IconToBeanActivity"));
					appIntent.setAction(Intent.ACTION_VIEW);
					activity.startActivity(appIntent);
				}
			} catch (Exception mErr) {
				HttpLogger.showToast(activity, "请更新主程序", 80);
			}
		}
		activity.finish();
	}

	@Override
	public void onCancel() {
		activity.finish();
	}
}
