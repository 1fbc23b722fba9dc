/*
 * Reacts to a server return code for one screen. Expired-token codes raise a modal dialog that
 * leads to re-login, codes 40008 and 40009 go to the shared TjrCircleApi requester, and any other
 * code shows its message as a short toast when the message is non-empty. The dialog keeps a
 * reference back to this handler to read its context.
 */
package com.lorvario.weipan.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.weipan.entity.WeipanReturnCodeEnum;

public class ReturnCodeHandler {
	private int returnCode;
	private String message;
	private BaseDialog confirmDialog;
	private long timestamp;

	Context context;

	public ReturnCodeHandler(Context context, int returnCode, String msg,
			long timestamp) {
		super();
		this.context = context;
		this.returnCode = returnCode;
		this.message = msg;
		this.timestamp = timestamp;
	}

	/**
	 * 根据返回码进行不同的处理
	 */
	public void handle() {
		if (WeipanReturnCodeEnum.isTokenExpired(returnCode)) {
			// 要跳转登陆
			showTokenExpiredDialog();
		} else if ((returnCode == 40008) || (returnCode == 40009)) {
			TjrCircleApi.getInstance().getRequester()
					.handleReturnCode(returnCode, message);
		} else {
			// 其他返回码直接提示message
			if (!TextUtils.isEmpty(message))
				AppUtils.showShortToast(message, context);
		}
	}

	/**
	 * The context must be a TJRBaseActionBarActivity because it is cast here. The dialog is not
	 * cancelable and hides its cancel button, so confirming is the only way out, and it is not
	 * shown while the activity is finishing.
	 */
	protected void showTokenExpiredDialog() {
		confirmDialog = new TokenExpiredDialog(this, context);
		confirmDialog.setCancelable(false);
		confirmDialog.setTitleText("提示");
		confirmDialog.setMessageText("登录时效过期,请重新登录!");
		confirmDialog.setCancelVisibility(View.GONE);
		confirmDialog.setConfirmText("确定");
		if (!((TJRBaseActionBarActivity) context).isFinishing()
				&& !confirmDialog.isShowing()) {
			confirmDialog.show();
		}
	}
}
