/*
 * Answers script requests for metadata about the running app. execute matches the action string
 * against "getVersion", "getPackageID" and "getName", puts the version name, package name or
 * application label into a new JSON object under the single key "ret", and resolves the callback
 * with it. Any other action leaves the callback unresolved and returns false.
 */
package com.velrodor.investmentadviser;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.velrodor.android.uphybrid.JsCallback;
import com.velrodor.android.uphybrid.PluginBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口插件
 *
 */
public class APPPlugin extends PluginBase {

    public static final String SERVICE_NAME = "App";

    /**
     * Replaced on every execute call, including calls with actions that are not handled, so it
     * always holds the latest callback.
     */
    private JsCallback mCallbackContext;

    /**
     * 获取App名字
     *
     * @return App的名字
     */
    private String getApplicationName() {
        // Looks up the ApplicationInfo of the app's own package with no flags, then asks the
        // PackageManager for that entry's label. If the lookup throws NameNotFoundException,
        // applicationInfo is set to null before the label is requested.
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = getContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        String applicationName =
                (String) packageManager.getApplicationLabel(applicationInfo);
        return applicationName;
    }

    /**
     * Asks the PackageManager for the app's own package with GET_CONFIGURATIONS. Any exception is
     * printed and null is returned.
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    /**
     * Returns versionName from the PackageInfo looked up above.
     */
    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    @Override
    public boolean execute(String action, JSONObject args, JsCallback callbackContext) throws JSONException {
        this.mCallbackContext = callbackContext;
        // Stays false for an unmatched action, which tells the caller the action was not handled.
        boolean ret = false;

        if (TextUtils.equals(action, "getVersion")) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ret", APPPlugin.getVersionName(getContext()));
            this.mCallbackContext.resolve(jsonObject);
            ret = true;

        } else if (TextUtils.equals(action, "getPackageID")) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ret", getContext().getPackageName());
            this.mCallbackContext.resolve(jsonObject);
            ret = true;

        } else if (TextUtils.equals(action, "getName")) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ret", getApplicationName());
            this.mCallbackContext.resolve(jsonObject);
            ret = true;

        }
        return ret;
    }
}
