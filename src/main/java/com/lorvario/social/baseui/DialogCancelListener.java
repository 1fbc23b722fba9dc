/*
 * Calls the activity's cancelRequest when the dialog it is attached to is cancelled, so cancelling
 * the dialog also stops the request.
 */
package com.lorvario.social.baseui;

import android.content.DialogInterface;

/**
 * 弹出框对话框取消监听器
 * 
 *
 */
class DialogCancelListener implements DialogInterface.OnCancelListener {
	final AbstractBaseActivity activity;
	DialogCancelListener(AbstractBaseActivity activity){
		this.activity=activity;
	}
	/**
     * 取消时同样取消请求
     */
    @Override
	public void onCancel(DialogInterface dialog) {
        activity.cancelRequest();
    }
}
