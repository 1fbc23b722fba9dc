/*
 * Sends the badge broadcast with the package and the launcher activity named, so a launcher that
 * supports it can put the count on the right icon.
 */
package com.lorvario.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * The count badge on the app's launcher icon, set through the launchers' badge broadcast
 * (BADGE_COUNT_UPDATE); launchers without badges ignore it.
 */
public class AppBadgeManager {
	private final Context context;

	public AppBadgeManager(Context context) {
		this.context = context;
	}

	/** 0 clears the badge. */
	public void setCount(int count) {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Without a launch intent or its component there is no icon to badge, so nothing is sent.
		ComponentName launcher = launch != null ? launch.getComponent() : null;
		if (launcher == null) {
			return;
		}
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", count);
		intent.putExtra("badge_count_package_name", launcher.getPackageName());
		intent.putExtra("badge_count_class_name", launcher.getClassName());
		context.sendBroadcast(intent);
	}
}
