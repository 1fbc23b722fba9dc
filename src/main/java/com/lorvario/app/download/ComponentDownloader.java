/*
 * Downloads a component's package file over HTTP into a "lorvario" folder on external storage,
 * then opens it with a view intent whose MIME type is guessed from the file extension. It can also
 * add the component to the current user's list on the server and record it in the local database.
 * startDownload runs a DownloadTask whose background step sets downloadFile, streams the bytes and
 * updates the progress bar; onPostExecute then checks the file size and calls the listener.
 * installComponent and addAndDownload each cancel the running register task before they start a
 * new one.
 */
package com.lorvario.app.download;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.ProgressBar;

import com.lorvario.app.entity.Components;
import com.lorvario.database.DatabaseManager;
import com.lorvario.home.entity.MyComponents;
import com.lorvario.http.exception.HttpException;
import com.lorvario.http.tjrcpt.UserCenterApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.util.HttpLogger;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

public class ComponentDownloader {

	TJRBaseActionBarSwipeBackActivity activity;
	private Components component;
	private ProgressDialog progressDialog;
	private ProgressBar progressBar;
	private DownloadTask downloadTask;
	RegisterComponentTask registerTask;
	private DownloadListener listener;
	/**
	 * Stays null until the background step has checked the target path, and is set before any byte
	 * is written so that cancellation can still delete a partial file.
	 */
	private File downloadFile = null;

	public ComponentDownloader(TJRBaseActionBarSwipeBackActivity activity, Components component,ProgressBar progressBar) {
		this.activity = activity;
		this.component = component;
		this.progressBar=progressBar;
	}

	/**
	 * onStart is posted to the UI thread once the response stream is open; onSuccess and onFailure
	 * come from onPostExecute, and onFailure also comes from onCancelled.
	 */
	public interface DownloadListener {
		public void onSuccess();

		public void onFailure();

		public void onStart();
	}

	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	/**
	 * The copy loop checks isCancelled before each 4 KB chunk, so cancelling stops writing at the
	 * next chunk.
	 */
	public void cancelDownload() {
		AppUtils.cancelTask(downloadTask);
	}

	public void startDownload() {
		if (!activity.getApp().hasSdCard()) {
			AppUtils.showShortToast("没有sdcard卡，无法下载", activity);
		} else {
			// Each call builds a new task and replaces the stored reference, so cancelDownload
			// only reaches the latest one.
			downloadTask = new DownloadTask();
			downloadTask.start(new Object());
		}
	}

	/**
	 * Does nothing until a download has set downloadFile and the file is on disk.
	 */
	public void openDownloadedFile() {
		// 打开文件
		if (downloadFile != null && downloadFile.exists()) {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// 设置intent的Action属性
			intent.setAction(Intent.ACTION_VIEW);
			String mimeType = getMimeType(downloadFile);
			// 设置intent的data和Type属性。
			intent.setDataAndType(/* uri */Uri.fromFile(downloadFile),
					/* mimetype */mimeType);
			// 跳转
			IntentUtil.startActivity((Context) activity, intent);
		}
	}

	/**
	 * The result of delete is ignored, so a file that cannot be removed is left silently.
	 */
	public void deleteFile(String path) {
		File f = new File(path);
		if (f.exists()) {
			f.delete();
		}
	}

	private class DownloadTask extends BaseAsyncTask<Object, Object, Object> {

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (listener != null) {
				listener.onFailure();
			}
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// 删除文件
			if (downloadFile != null) {
				deleteFile(downloadFile.getPath());
			}
		}

		/**
		 * These fields carry results from the background thread to the UI callbacks: error feeds
		 * HttpErrorHandler, and totalBytes stays 0 when the server sends no length.
		 */
		Exception error;
		int downloadedBytes = 0;
		int totalBytes = 0;
		boolean success;

		/**
		 * values[0] is the running byte count, not a percentage, so the bar's max is reset to
		 * totalBytes on every update.
		 */
		@Override
		protected void onProgressUpdate(Object... values) {
			if (progressDialog != null) {
				progressDialog.setProgress(((Integer) values[0]).intValue());
			}
			if(progressBar !=null){
				progressBar.setMax(totalBytes);
			}
			if(progressBar !=null){
				progressBar.setProgress(((Integer) values[0]).intValue());
			}
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog != null) {
				progressDialog.setProgress(0);
				progressDialog.setMax(1);
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Downloads only for a component with a name and a pack name other than the empty
			// string; in every other case success stays false and an error is shown.
			if (component != null && component.componentName != null
					&& !"".equals(component.componentPackName)) {
				String downloadUrl = component.downloadUrl;
				AppUtils.logMessage(Log.DEBUG, "组件下载地址:" + downloadUrl);
				boolean isUrl = URLUtil.isNetworkUrl(downloadUrl);
				if (isUrl) {
					if (!isCancelled()) {
						HttpURLConnection conn = null;
						InputStream in = null;
						try {
							URL url = new URL(downloadUrl);
							conn = (HttpURLConnection) url.openConnection();
							conn.setUseCaches(false);
							conn.setConnectTimeout(10 * 1000);
							in = conn.getInputStream();
							if (in == null) {
								return null;
							}
							// 获得文件的大小
							if (conn.getContentLength() > 0) {
								totalBytes = conn.getContentLength();
							}
							if (listener != null) {
								// On the main thread, as onSuccess and onFailure, so it may update views.
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										listener.onStart();
									}
								});
							}
							if (progressDialog != null) {
								// The dialog counts in kilobytes: 204800 bytes gives a max of 200.
								progressDialog.setMax(totalBytes / 1024);
							}
							// 获取到文件的保存目录
							File storageDir = new File(
									Environment.getExternalStorageDirectory(),
									"lorvario");
							File targetFile = new File(storageDir,
									component.componentPackName);
							// Canonical paths resolve "..", so a pack name such as "../other.apk"
							// falls outside the folder and is rejected through the IOException
							// handler.
							if (!isInsideDir(storageDir, targetFile)) {
								throw new IOException();
							}
							downloadFile = targetFile;
							storageDir.mkdirs();
							//先删除文件
							deleteFile(downloadFile.getPath());
							FileOutputStream fos = new FileOutputStream(
									downloadFile);
							byte[] buffer = new byte[1024 * 4];
							int numRead;
							while ((numRead = in.read(buffer, 0, buffer.length)) != -1) {
								if (!isCancelled()) {
									fos.write(buffer, 0, numRead);
									downloadedBytes = downloadedBytes + numRead;
									if (progressBar != null) {
										// Progress is published only when a bar was supplied.
										publishProgress(downloadedBytes);
									}

								} else {
									if (progressDialog != null) {
										progressDialog.setProgress(0);
										progressDialog.setMax(1);
									}
									break;
								}
							}
							fos.close();
							in.close();
							// Also reached after a cancel breaks the loop.
							success = true;
						} catch (MalformedURLException e) {
							error = new HttpException("下载失败!URL地址解析错误,请检查!");
						} catch (IOException e) {
							error = new HttpException("下载失败!你的网络不给力,请重新试一次,请检查!");
						} catch (Exception e) {
							error = new HttpException("下载失败!你的网络不给力,请重新试一次,请检查!");
						} finally {
							// Runs on every path, so the connection is closed even when writing
							// throws.
							if (conn != null) {
								conn.disconnect();
								conn = null;
							}
							if (in != null) {
								try {
									in.close();
								} catch (IOException e) {
									error = new HttpException("下载失败!你的网络不给力,请重新试一次,请检查!");
								}
							}
						}
					}
				}else{
					success=false;
				}
			}else{
				success=false;
			}
			return null;
		}

		
		@Override
		protected void onPostExecute(Object result) {
			if (listener != null) {
				if (downloadFile != null && downloadFile.exists()) {
					// Content-Length 5000 with a 5000-byte file gives onSuccess, while a 3000-byte
					// file gives onFailure; with no length known, a loop that finishes is enough.
					if (downloadFile.length() == totalBytes || (success && totalBytes == 0)) {
						listener.onSuccess();
					} else {
						listener.onFailure();
					}
				} else {
					listener.onFailure();
				}
			}

			// The file is opened whenever success is set, whatever the listener was told.
			if (success) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// 打开下载的文件
				openDownloadedFile();
			} else {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				HttpErrorHandler.handle(activity, error);
			}
		}
	}

	/**
	 * The separator appended to the base keeps a sibling such as "lorvario2/x" from matching
	 * "lorvario", and it keeps the folder itself from counting as inside.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		String path = file.getCanonicalPath();
		return path.startsWith(base + File.separator);
	}

	@SuppressLint("DefaultLocale")
	private String getMimeType(File f) {
		String type = "";
		String fName = f.getName();
		// 取得扩展名
		String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length())
				.toLowerCase();
		// 按扩展名的类型决定MimeType
		if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")
				|| end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
			type = "audio";
		} else if (end.equals("3gp") || end.equals("mp4")) {
			type = "video";
		} else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
				|| end.equals("jpeg") || end.equals("bmp")) {
			type = "image";
		} else if (end.equals("apk")) {
			type = "application/vnd.android.package-archive";
		} else {
			type = "*";
		}
		// 非apk类型加上通配子类型
		if (end.equals("apk")) {
		} else {
			type += "/*";
		}
		return type;
	}

	/**
	 * The new task is stored in registerTask so the next call can cancel it.
	 */
	public void installComponent() {
		AppUtils.cancelTask(registerTask);
		registerTask = new InstallTask(this);
		registerTask.start(new Long[0]);
	}

	public void addAndDownload() {
		AppUtils.cancelTask(registerTask);
		// The object returned by start is cast and stored so that a later call can cancel it.
		registerTask = (RegisterComponentTask) new RetryTask(this).start(new Long[0]);
	}

	class RegisterComponentTask extends BaseAsyncTask {
		Exception error;
		public String message;

		@Override
		protected Object doInBackground(Object[] params) {
			return register((Long[]) params);
		}

		/**
		 * Returns "1" when the server reports success true, and null otherwise; any exception is
		 * kept in error and also gives null.
		 */
		protected String register(Long... params) {
			try {
				String json = UserCenterApi.getInstance().addMyComponents(
						String.valueOf(activity.getApp().getCurrentUser().getUserId()),
						String.valueOf(component.componentId));
				if (json != null) {
					HttpLogger.log(2, " json is " + json);
					JSONObject result = new JSONObject(json);
					if (JsonParamUtil.hasNonEmptyString(result,
							"success")) {
						boolean success = result.getBoolean("success");
						if (success
								&& JsonParamUtil.hasNonEmptyString(result,
										"mycomponentsId")) {
							if (JsonParamUtil.hasNonEmptyString(result,
									"msg")) {
								message = result.getString("msg");
							}
							// Set before the database lookup, so it is set even when a local row
							// already exists.
							component.isAddOrUpdate = 1;
							// 把安装的组件消息插入到数据库
							MyComponents myComponents = DatabaseManager
									.getInstance(activity).queryMyComponent(
											activity.getApp().getCurrentUser().getUserId(),
											Long.valueOf(result
													.getLong("mycomponentsId")));
							// A local row is added only when none exists for this user and
							// mycomponentsId, so repeated calls do not duplicate it.
							if (myComponents == null) {
								MyComponents model = new MyComponents();
								model.componentId = component.componentId;
								model.componentName = component.componentName;
								model.mycomponentsId = result.getLong("mycomponentsId");
								model.pkg = component.packageName;
								model.cls = component.className;
								model.componentLogo = component.componentLogo;
								model.componentPackName = component.componentPackName;
								model.sortNum = 0;
								DatabaseManager.getInstance(activity)
										.insertMyComponent(model,
												activity.getApp().getCurrentUser().getUserId());
								activity.getApp().setPendingAction(2);
							}
						}
						// Returns "1" on success true even when mycomponentsId was absent and
						// nothing was recorded.
						return success ? "1" : null;
					}
				}
			} catch (Exception e) {
				error = e;
			}
			return null;
		}
	}
}
