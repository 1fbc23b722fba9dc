/*
 * Calls cancelRequest on the owning activity when a progress dialog is cancelled; it behaves the
 * same as DialogCancelListener.
 */
package com.lorvario.social.baseui;

import android.content.DialogInterface;

/**
 * 启动请求进度条取消监听器
 *
 */
class ProgressCancelListener implements DialogInterface.OnCancelListener {
	final AbstractBaseActivity activity;
	ProgressCancelListener(AbstractBaseActivity activity){
		this.activity=activity;
	}
	/**
     * 取消时同样取消任务
     */
    @Override
	public void onCancel(DialogInterface dialog) {
    	activity.cancelRequest();
	}
}
