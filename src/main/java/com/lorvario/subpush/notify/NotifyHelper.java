/*
 * Lazy singleton that answers foreground questions by looking at the top activity of the most
 * recent running task. Each query calls getTopActivity afresh and compares its package or class
 * name. When no task is reported, every check is false except isInBackground.
 */
package com.lorvario.subpush.notify;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

/**
 * Answers where the app stands among running tasks: whether it is in front, and which activity is
 * on top.
 */
public class NotifyHelper {

	private static NotifyHelper instance;

	public static synchronized NotifyHelper getInstance() {
		if (instance == null) {
			instance = new NotifyHelper();
		}
		return instance;
	}

	private ComponentName getTopActivity(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks only for the single most recent task; its top activity is what every check compares
		// against.
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		if (taskInfo != null && taskInfo.size() > 0) {
			return taskInfo.get(0).topActivity;
		}
		return null;
	}

	/** True when the top task belongs to the given package. */
	public boolean isForegroundPackage(Context context, String packageName) {
		ComponentName top = getTopActivity(context);
		return top != null && top.getPackageName().equals(packageName);
	}

	/** True when the top activity's class lies in the given package. */
	public boolean isActivityInPackage(Context context, String packageName) {
		ComponentName top = getTopActivity(context);
		// The appended dot limits the prefix match to whole segments: package a.b matches a.b.Main
		// but not a.bc.Main.
		return top != null && top.getClassName().startsWith(packageName + ".");
	}

	/** True when the top activity is the class of that name. */
	public boolean isActivityOnTop(Context context, String className) {
		ComponentName top = getTopActivity(context);
		return top != null && top.getClassName().equals(className);
	}

	public boolean isInForeground(Context context) {
		// Compares against this app's own package name.
		return isForegroundPackage(context, context.getPackageName());
	}

	public boolean isInBackground(Context context) {
		return !isInForeground(context);
	}

	/** True when the screen a notification names is already on top, so it is told instead of started. */
	public boolean handleNotifyClick(Context context, String cls) {
		// An empty or null class name never counts as on top.
		return !TextUtils.isEmpty(cls) && isActivityOnTop(context, cls);
	}
}
