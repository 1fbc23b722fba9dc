package com.lorvario.chat.task;

import com.lorvario.http.LorvarioApi;
import com.lorvario.square.util.PlayVoiceUtilView;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.util.ImageFileCache;

import java.io.File;

/**
 * Downloads a chat file (its path on the chat file server) into the file cache under fileName;
 * onDownloaded gets the file, or null when it could not be had.
 */
public abstract class BaseDownloadTask extends BaseAsyncTask<Long, Void, File> {
	private final String path;
	private final ImageFileCache fileCache;
	private final String fileName;

	public BaseDownloadTask(String path, ImageFileCache fileCache, String fileName) {
		this.path = path;
		this.fileCache = fileCache;
		this.fileName = fileName;
	}

	@Override
	protected File doInBackground(Long... params) {
		File file = fileCache.getFile(fileName);
		return PlayVoiceUtilView.download(LorvarioApi.getInstance().getFullUrl(path), file) ? file : null;
	}

	@Override
	protected void onPostExecute(File file) {
		onDownloaded(file);
	}

	protected abstract void onDownloaded(File file);
}
