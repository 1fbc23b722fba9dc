/*
 * Mirrors ComponentDownloader progress into OneAppActivity state: onStart marks a download as
 * running, onSuccess marks the file ready to install, and onFailure resets the progress bar and
 * both flags. ActionClickListener reads downloading and installReady on each install tap to choose
 * between the stop dialog, opening the file and starting a download.
 */
package com.lorvario.app;

import android.text.TextUtils;

import com.lorvario.app.download.ComponentDownloader;

class InstallStateListener implements ComponentDownloader.DownloadListener {
	final OneAppActivity.ActionClickListener owner;

	InstallStateListener(OneAppActivity.ActionClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onFailure() {
		owner.activity.progressBar.setProgress(0);
		owner.activity.downloading = false;
		owner.activity.installReady = false;
		owner.activity.installButton.setText("下载");
		// Appends the package size in parentheses only when one is known, giving the same label
		// updateViews builds for an uninstalled package.
		if (!TextUtils.isEmpty(owner.activity.component.packageSize)) {
			owner.activity.installButton.append("(" + owner.activity.component.packageSize + ")");
		}
	}

	@Override
	public void onSuccess() {
		owner.activity.installButton.setText("安装");
		owner.activity.installReady = true;
		owner.activity.downloading = false;
	}

	@Override
	public void onStart() {
		// The label change is posted to downloadHandler as message 0, while the two flags are set
		// directly.
		owner.activity.downloadHandler.sendEmptyMessage(0);
		owner.activity.downloading = true;
		owner.activity.installReady = false;
	}
}
