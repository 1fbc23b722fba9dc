/*
 * Base Application class. On creation it builds the app config, reads the installed package's name
 * and version, registers a connectivity receiver, and only then calls the subclass's onInit, so
 * subclasses find those values ready. It also offers an update check that shows a dialog when the
 * server's version number is higher than the local one. It reads the install channel from manifest
 * meta-data and starts update request tasks, cancelling any earlier one first.
 */
package com.lorvario.http;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.lorvario.http.config.AppConfig;
import com.lorvario.http.util.HttpLogger;
import com.lorvario.http.widget.update.UpdateDialog;
import com.lorvario.http.widget.update.UpdateListener;
import com.lorvario.http.widget.update.task.RequestTask;

public abstract class AbstractBaseApplication extends Application {

	/**
	 * The version code as a string; checkUpdate compares it numerically.
	 */
	String versionCode; // 软件版本号
	/**
	 * Filled in as a side effect of getVersionCode.
	 */
	private String versionName;
	private volatile AppConfig appConfig;

	com.lorvario.http.model.ComponentInfo versionInfo; // 软件版本描述

	/**
	 * Kept so that later update checks reuse one dialog, refreshed with the new activity.
	 */
	private UpdateDialog updateDialog; // 更新对话框

	// 是否处于cmwap环境
	boolean cmwapMode;
	UpdateListener updateListener;
	private RequestTask requestTask;

	// 包名
	private String packageName = "com.lorvario";

	@Override
	public void onCreate() {
		super.onCreate();

		appConfig = new AppConfig(getApplicationContext());

		cmwapMode = false;

		// Must come before getVersionCode, which looks the package up by this field.
		packageName = getPackageName();

		versionCode = getVersionCode(this);

		new NetworkReceiver().register();

		String info = getNetworkExtraInfo();
		if (info != null && info.equalsIgnoreCase("cmwap")) {

		}

		// Runs last, after the config, version and receiver are in place.
		onInit();
	}

	/**
	 * Returns the version code string.
	 */
	public String getAppProcess() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public boolean isCmwapMode() {
		return cmwapMode;
	}

	/**
	 * 返回的软件版本
	 */
	private String getVersionCode(Context cxt) {
		try {
			PackageInfo pi = cxt.getPackageManager().getPackageInfo(
					packageName, 0);
			versionName = pi.versionName;
			// 返回程序版本号
			return String.valueOf(pi.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	public String getInstallChannel(Context context) {

		String channel = "taojinroad";

		try {
			ApplicationInfo appInfo = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle bundle = appInfo.metaData;

			// Without meta-data, the NullPointerException is caught and the default is returned;
			// if only the key is missing, getString returns null.
			channel = bundle.getString("InstallChannel");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return channel;
	}

	/**
	 * 检测更新
	 */
	public void checkUpdate(Activity activity) {

		if (versionInfo != null) {
			// 取版本升级的地址，如果有就升级
			if ((versionInfo.getPkg() != null)
					&& (versionInfo.getVersion() != null)
					&& versionInfo.getVersion().matches("[0-9]+$")
					&& versionCode != null && versionCode.matches("[0-9]+$")) {
				int serverVersion = Integer.parseInt(versionInfo.getVersion());
				int localVersion = Integer.parseInt(versionCode);
				if (serverVersion > localVersion) {
					// Without an activity, nothing is shown.
					if (activity != null) {
						if (updateDialog == null) {
							updateDialog = new UpdateDialog(activity,
									versionInfo);
						} else {
							updateDialog.updateInfo(activity, versionInfo);
						}
						updateDialog.showDialog();
					}
				}
			}
		}

	}

	public String getNetworkExtraInfo() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

		// Returns null when there is no active network.
		if (activeNetInfo != null) {
			return activeNetInfo.getExtraInfo();
		}
		return null;
	}

	protected abstract void onInit();

	public class NetworkReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					ConnectivityManager.CONNECTIVITY_ACTION)) {
				NetworkInfo networkInfo = intent
						.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

				if (networkInfo != null) {
					String attachName = networkInfo.getExtraInfo();
					String typeName = networkInfo.getTypeName();
					boolean connected = networkInfo.isConnected();

					if (typeName != null
							&& typeName.equalsIgnoreCase("wifi")) {

					} else {
						if (typeName != null
								&& typeName.equalsIgnoreCase("mobile")) {
							if (connected && attachName != null) {
								if (attachName.equalsIgnoreCase("cmwap")) {

								} else {
								}
							}
						}
					}
				}
			}
		}

		public void register() {
			IntentFilter mFilter = new IntentFilter();
			mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(this, mFilter);
		}
	}

	public void requestData(Activity context, String type, String kind) {

		// Cancels any earlier request task first. The new task is given the platform tag, version
		// code, package name, type and kind, and it runs with the activity as its argument.
		HttpLogger.cancelTask(requestTask);
		requestTask = (RequestTask) new PlacardUpdateListener(this,
				"android", versionCode, packageName, type, kind).executeTask(new Activity[]{context});
	}
}
