/*
 * Coupon dialog for WeipanHomeActivity whose buttons both call back into the host. isLoggedIn
 * decides at click time, not when the dialog was made, whether the positive button applies or asks
 * for login.
 */
package com.lorvario.weipan;

import android.content.Context;

import com.lorvario.weipan.dialog.CouponReceiveDialog;

/**
 * WeipanHomeActivity 弹框：已登录时执行领取任务，否则打开登录页
 *
 */
class HomeCouponReceiveDialog extends CouponReceiveDialog {
	
	// 宿主引用
	final WeipanHomeActivity home;

    HomeCouponReceiveDialog(WeipanHomeActivity home, Context context, int style) {
        super(context, style);
        this.home = home;
    }

    @Override
    public void onPositiveClick() {
        // Logged-in users get the coupon task and others get the login page. Unlike cancel, this
        // path does not dismiss the dialog itself.
        if (home.isLoggedIn()) {
            home.startTjrApplyTask();
        } else {
            home.startLogin();
        }
    }

    @Override
    public void onNegativeClick() {
    	// 取消
        dismiss();
    }
}
