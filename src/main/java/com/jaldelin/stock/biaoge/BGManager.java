/*
 * Lazily created, process-wide holder of the assistant's setup. init stores the app id, key and
 * callback and sets up WebManager with them, since the assistant's screen is built on the web
 * component. openBiaogeActivity then starts that screen for one stock.
 */
package com.jaldelin.stock.biaoge;

import android.content.Context;
import android.content.Intent;

import com.jaldelin.stock.component.web.WebCallback;
import com.jaldelin.stock.component.web.WebManager;

/**
 * Opens the "Biaoge" assistant screen for a stock, with the app id, key and callback it was set
 * up with.
 */
public class BGManager {

    private static BGManager instance = null;
    private Context context;
    private int appId;
    private String appKey;
    private WebCallback webCallback;
    private String iflytekAppId;

    /**
     * Synchronized so that two threads calling it for the first time get the same instance.
     */
    public static synchronized BGManager getInstance() {
        if (instance == null) {
            instance = new BGManager();
        }
        return instance;
    }

    private BGManager() {
    }

    public void init(Context context, int appId, String appKey, WebCallback webCallback) {
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
        this.webCallback = webCallback;
        // The assistant is a page of the web component: its theme, its pages' app id and the
        // callback its pages open stocks through are the web component's.
        WebManager.getInstance().init(context, appId, appKey);
        WebManager.getInstance().setCallback(webCallback);
    }

    public void setIflytekAppId(String iflytekAppId) {
        this.iflytekAppId = iflytekAppId;
    }

    /**
     * The screen is started by name; start failures are not passed on.
     */
    public void openBiaogeActivity(Context context, String secCode, String secName) {
        // Uses the context passed here, not the one from init; a null context does nothing.
        if (context == null) {
            return;
        }
        try {
            Intent activity = new Intent();
            // Named by a string, so renaming or moving BiaogeActivity breaks this without any
            // error shown. The activity must also be declared in the manifest.
            activity.setClassName(context, "com.jaldelin.stock.biaoge.BiaogeActivity");
            activity.putExtra("secCode", secCode);
            activity.putExtra("secName", secName);
            context.startActivity(activity);
        } catch (Exception e) {
            // ActivityNotFoundException and any other start failure end up here and are only
            // printed.
            e.printStackTrace();
        }
    }
}
