/*
 * Notice dialog whose two buttons both close it; only the positive one records the notice.
 */
package com.lorvario.weipan;

import android.content.Context;

import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.weipan.util.WeipanPrefs;

/**
 * WeipanHomeActivity 公告对话框
 *
 */
class HomeNoticeDialog extends BaseDialog {
	
	// 宿主引用
	final WeipanHomeActivity home;
	
	HomeNoticeDialog(WeipanHomeActivity home, Context context) {
		super(context);
		this.home = home;
	}

	/**
	 * home.notice must be set while this dialog is open, since its noticeId is read after
	 * dismissing.
	 */
	@Override
	public void onPositiveClick() {
		dismiss();
		// Remembers the notice's time, so the same notice is not shown again.
		WeipanPrefs.saveNoticeTime(home, home.notice.noticeId, home.getApp().wpProjectName);
	}

	@Override
	public void onNegativeClick() {
		dismiss();
	}
}
