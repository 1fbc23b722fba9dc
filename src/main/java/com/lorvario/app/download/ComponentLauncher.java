/*
 * Starts other app components in one of two ways. The first sends an explicit ACTION_VIEW intent
 * straight to a package and class, carrying the current user's id, name and avatar URL plus an
 * optional params string. The second routes the target through OneAppActivity as a Components
 * parcel. The four-argument launch returns silently when an argument is null or the package cannot
 * be found. launchSafely wraps launch and catches any exception, and the three-argument launch
 * goes through launchSafely with no params.
 */
package com.lorvario.app.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorvario.app.OneAppActivity;
import com.lorvario.app.entity.Components;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONObject;

public class ComponentLauncher {
	/**
	 * @param params 打开参数，请以String包裹的json形式进行传递，注意传递前确认json正确性，该方法会对null进行检查，但是终端用户在解析时候若遇到json解析失败需要进行保护
	 */
	public static void launch(TJRBaseActionBarActivity activity, String packageName, String className, String params) {
		// A null activity, package or class ends the call quietly; a null params is allowed.
		if (activity == null || className == null || packageName == null) {
			return;
		}
		// These three package names are rewritten to com.lorvario before the lookup, so both the
		// installed-app check and the ComponentName use the host package.
		if ("com.lorvario.stockschedule".equals(packageName)) {
			packageName = "com.lorvario";
		}
		if("com.lorvario.paper".equals(packageName)){
			packageName = "com.lorvario";
		}
		if ("com.lorvario.microinterviews".equals(packageName)) {
			packageName = "com.lorvario";
		}
		// When AppUtils.getAppInfo finds nothing for the package, no intent is built or sent.
		ApplicationInfo info = AppUtils.getAppInfo(activity, packageName);
		if (info == null) {
			return;
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The current user is dereferenced three times with no null check; launch lets any
		// exception propagate, and only launchSafely absorbs it.
		bundle.putLong("userId", activity.getApp().getCurrentUser().getUserId());
		bundle.putString("userName", activity.getApp().getCurrentUser().getName());
		bundle.putString("headurl", activity.getApp().getCurrentUser().getHeadurl());
		// With null params the "params" extra is absent rather than present with a null value.
		if (params != null) {
			bundle.putString("params", params);
		}
		intent.putExtras(bundle);
		intent.setComponent(new ComponentName(packageName, className));
		intent.setAction(Intent.ACTION_VIEW);
		IntentUtil.startActivity(activity, intent);
	}

	/**
	 * Catches any Exception from launch and only prints its stack trace, so callers get no signal
	 * of failure.
	 */
	public static void launchSafely(TJRBaseActionBarActivity activity, String packageName, String className, String params) {
		try {
			launch(activity, packageName, className, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the four-argument launch, this overload swallows exceptions because it goes through
	 * launchSafely.
	 */
	public static void launch(TJRBaseActionBarActivity activity, String packageName, String className) {
		launchSafely(activity, packageName, className, null);
	}
	
	/**
	 * @param param 参数一定是一个json 字符串形式
	 */
	public static void openOneApp(Context context,String packageName,String className,String param){
		
		// The whole body sits in a try with an empty catch, so malformed JSON in param means
		// nothing starts and nothing is reported.
		try {
			Bundle bundle = new Bundle();
			Components com = new Components();
			com.className=className;
			com.packageName=packageName;
			
			// "componentId" wins over "componentsId"; org.json's getLong also parses numeric
			// strings, so {"componentsId":"42"} yields componentId 42.
			if(!TextUtils.isEmpty(param)){
				//插入组件ID
				JSONObject paramJson = new JSONObject(param);
				if(JsonParamUtil.hasNonEmptyString(paramJson, "componentId")){
					com.componentId=paramJson.getLong("componentId");
				}else if(JsonParamUtil.hasNonEmptyString(paramJson, "componentsId")){
					com.componentId=paramJson.getLong("componentsId");
				}
				
			}
			// isAddOrUpdate is forced to 1 no matter what param holds.
			com.isAddOrUpdate=1;
			bundle.putParcelable("components_info", com);
			// The raw param string travels alongside the parcel, even when it is empty or null.
			bundle.putString("params", param);
			IntentUtil.startActivity(context, OneAppActivity.class, bundle);
		} catch (Exception e) {
			
		}
	}
}
