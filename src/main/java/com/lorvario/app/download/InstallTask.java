/*
 * Runs the shared registration while a loading dialog is shown. Afterwards it shows the server's
 * "msg" if there is one; on a non-null result it refreshes OneAppActivity views and, when there
 * was no msg, shows a default success toast.
 */
package com.lorvario.app.download;

import android.text.TextUtils;
import android.view.Gravity;

import com.lorvario.R;
import com.lorvario.app.OneAppActivity;
import com.lorvario.util.AppUtils;

class InstallTask extends ComponentDownloader.RegisterComponentTask{
	final ComponentDownloader downloader;

	InstallTask(ComponentDownloader downloader) {
		downloader.super();
		this.downloader = downloader;
	}
	
	protected void showInstallResult(String result) {
		super.onPostExecute(result);
		downloader.activity.dismissProgressDialog();
		if (!TextUtils.isEmpty(message)) {
			AppUtils.showToastWithGravity(downloader.activity, message, Gravity.BOTTOM);
		}
		if (result != null) {
			if (downloader.activity instanceof OneAppActivity) {
				((OneAppActivity) downloader.activity).updateViews();
			}
			
			// The default toast appears only when the server gave no msg, so at most one toast is
			// shown.
			if (TextUtils.isEmpty(message)) {
				AppUtils.showToastWithGravity(downloader.activity, "组件安装成功", Gravity.BOTTOM);
			}
		}
		
	}

	@Override
	protected void onPostExecute(Object result) {
		this.showInstallResult((String) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		downloader.activity.showProgressDialog(downloader.activity
				.getResources()
				.getString(R.string.loading_date_message));
	}
}
