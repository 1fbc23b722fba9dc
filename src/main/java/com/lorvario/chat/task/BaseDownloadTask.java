package com.lorvario.chat.task;

import com.lorvario.http.LorvarioApi;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.util.ImageFileCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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
		File part = new File(file.getPath() + ".part");
		try {
			file.getParentFile().mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(LorvarioApi.getInstance().getFullUrl(path)).openConnection();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			return part.renameTo(file) ? file : null;
		} catch (Exception e) {
			part.delete();
			return null;
		}
	}

	@Override
	protected void onPostExecute(File file) {
		onDownloaded(file);
	}

	protected abstract void onDownloaded(File file);
}
