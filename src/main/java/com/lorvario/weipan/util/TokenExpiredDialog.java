/*
 * The dialog shown by ReturnCodeHandler for an expired login. Confirming dismisses it and opens
 * WeipanWebViewActivity for the current project with the stored mobile number, while cancelling
 * only dismisses it.
 */
package com.lorvario.weipan.util;

import android.content.Context;
import android.content.Intent;

import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.IntentUtil;
import com.lorvario.weipan.WeipanWebViewActivity;
import com.lorvario.weipan.entity.Credential;

class TokenExpiredDialog extends BaseDialog {
	final ReturnCodeHandler owner;

	TokenExpiredDialog(ReturnCodeHandler returnCodeHandler, Context context) {
		super(context);
		this.owner=returnCodeHandler;
	}

	@Override
	public void onConfirm() {
		dismiss();
		// The project name selects which stored credential is read; the owner's context must be a
		// TJRBaseActionBarActivity because it is cast for the launch.
		Credential token=WeipanPrefs.loadToken(owner.context, WeipanPrefs.getProjectName(owner.context));
		if(token!=null){
			Intent intent = new Intent(owner.context,WeipanWebViewActivity.class);
			intent.putExtra("weipan_phone", token.secret);
			intent.putExtra("type", 4);
			IntentUtil.startActivityForResult((TJRBaseActionBarActivity)owner.context, intent, 1365);
		}
	}

	@Override
	public void onCancel() {
		dismiss();
	}
}
