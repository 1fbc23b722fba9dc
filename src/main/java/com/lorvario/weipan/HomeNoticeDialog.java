package com.lorvario.weipan;

import android.content.Context;

import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.weipan.util.WeipanPrefs;

/**
 * WeipanHomeActivity 交易分享对话框
 *
 */
class HomeNoticeDialog extends BaseDialog {
	
	// 宿主引用
	final WeipanHomeActivity home;
	
	HomeNoticeDialog(WeipanHomeActivity home, Context context) {
		super(context);
		this.home = home;
	}

	@Override
	public void onPositiveClick() {
		dismiss();
		// Shares the host's share URL for the current user, after the dialog has closed.
		WeipanPrefs.saveNoticeTime(home, home.notice.noticeId, home.getApp().wpProjectName);
	}

	@Override
	public void onNegativeClick() {
		dismiss();
	}
}
