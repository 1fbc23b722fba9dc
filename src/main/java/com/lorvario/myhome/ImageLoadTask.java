/*
 * Folder-loading task for the image picker: before it runs it shows the activity's loading view,
 * and after it ends it hides that view again. On success it previews the first folder's cover,
 * shows that folder's name, and gives the whole folder list to the folder adapter. The folders are
 * read from the activity's folderTask, not from this task itself.
 */
package com.lorvario.myhome;

import android.content.Context;

import com.lorvario.ui.model.ImageFolder;
import com.lorvario.util.ImageFolderTask;

/**
 * Handler class for image async loading
 *
 */
class ImageLoadTask extends ImageFolderTask {

	final MyhomeSelectImageActivity activity;

	ImageLoadTask(MyhomeSelectImageActivity activity, Context ctx) {
		super(ctx);
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(Object result) {
		showResult((Boolean) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showLoading();
	}

	protected void showResult(Boolean result) {
		super.onPostExecute(result);
		if (result) {
			// The first folder is used only when the list has at least one entry; the adapter gets
			// the list either way.
			if (activity.folderTask.getFolders() != null
					&& activity.folderTask.getFolders().size() >= 1) {
				ImageFolder folder = activity.folderTask.getFolders().get(0);
				activity.previewLoader.load(folder.getCoverUri());		// Set the preview picture
				activity.folderNameText.setText(folder.getName());		// Set the folder name
			}

			activity.folderAdapter.setFolders(activity.folderTask.getFolders());
		}
		activity.hideLoading();
	}
}
