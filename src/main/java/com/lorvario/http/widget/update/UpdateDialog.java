/*
 * Holds an activity and a ComponentInfo, and on showDialog builds a ConfirmDialog from them. OK
 * hands the download address to DownloadManager, which runs the download outside the activity.
 * updateInfo can swap both values before the next showDialog.
 */
package com.lorvario.http.widget.update;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.lorvario.R;
import com.lorvario.http.model.ComponentInfo;
import com.lorvario.http.widget.dialog.common.ConfirmDialog;

/**
 * Offers the newer version described by a ComponentInfo; OK hands its downloadUrl to the
 * system's DownloadManager, which shows the progress and keeps the package in Downloads.
 */
public class UpdateDialog {
	private Activity activity;
	private ComponentInfo info;

	public UpdateDialog(Activity activity, ComponentInfo info) {
		updateInfo(activity, info);
	}

	public void updateInfo(Activity activity, ComponentInfo info) {
		this.activity = activity;
		this.info = info;
	}

	public void showDialog() {
		// No dialog for a missing or finishing activity, so no window is added to a screen that is
		// going away.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		// The application context and the address are taken now, so the later download does not
		// hold the activity and uses the address as it was when the dialog was shown, even if
		// updateInfo changes info afterwards.
		final Context context = activity.getApplicationContext();
		// info must not be null here, or a NullPointerException is thrown.
		final String url = info.getDownloadUrl();
		ConfirmDialog dialog = new ConfirmDialog(activity) {
			@Override
			public void onClickOk() {
				download(context, url);
			}
		};
		dialog.setTitle(activity.getString(R.string.update_title, info.getVersion()));
		dialog.setMessage(info.getBugMsg());
		dialog.setPositiveText(activity.getString(R.string.update_ok));
		dialog.show();
	}

	private static void download(Context context, String url) {
		// A null address starts nothing; the dialog has already closed by then.
		if (url == null) {
			return;
		}
		Uri uri = Uri.parse(url);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		// The file is named after the address's last path segment, for example "a/b/app.apk" saves
		// "app.apk", inside this app's external files Downloads folder.
		request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
		((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
	}
}
