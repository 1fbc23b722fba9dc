/*
 * Runnable that ends the share activity's refresh state. It clears the refreshing flag, hides the
 * progress bar and shows the refresh icon again.
 */
package com.lorvario.weipan;

import android.view.View;

/**
 * 恢复 BaseShareActivity 的刷新状态：隐藏进度条，显示刷新图标
 *
 */
class ShareStateResetter implements Runnable {
	
	/** 宿主引用 **/
	final BaseShareActivity activity;
	
	ShareStateResetter(BaseShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshing = false;
		activity.progressBar.setVisibility(View.GONE);
		activity.refreshIcon.setVisibility(View.VISIBLE);
	}
}
