/*
 * Keeps a map of plugin names to class names and a map of live plugins built from it on first use.
 * exec parses the page's arguments, finds or builds the plugin and either calls execute or, for
 * up.event, registers a lasting callback on the plugin named by the arguments' type. reset
 * destroys the live plugins but keeps the registrations, so the next call builds fresh ones.
 */
package com.velrodor.android.uphybrid;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件管理：登记插件名与插件类，页面调用时建出插件并交给它执行
 */
public class PluginManager {

    private static final String TAG = "PluginManager";

    private final UPWebView webView;
    private final ActivityBridge bridge;
    private final Map<String, PluginEntry> entries = new HashMap<String, PluginEntry>();
    private final Map<String, PluginBase> plugins = new HashMap<String, PluginBase>();

    PluginManager(UPWebView webView, ActivityBridge bridge) {
        this.webView = webView;
        this.bridge = bridge;
    }

    /**
     * 登记插件：页面以 pluginName 调用的插件由类 action 提供（已登记的名称不变）
     */
    public void sendEvent(String pluginName, String action, HashMap<String, Object> tuple) {
        // The first registration for a name wins; later ones with other classes are ignored.
        if (!entries.containsKey(pluginName)) {
            entries.put(pluginName, new PluginEntry(pluginName, action));
        }
    }

    /**
     * 执行页面的调用；up.event 为 type 所指的插件登记原生事件回调
     */
    void exec(String pluginName, String action, String callbackId, String paramsJson) throws JSONException {
        // A null parameter string becomes an empty object; malformed JSON throws to the caller.
        JSONObject args = paramsJson == null ? new JSONObject() : new JSONObject(paramsJson);
        boolean event = UPEventPlugin.SERVICE_NAME.equals(pluginName) && UPEventPlugin.EVENT_ACTION.equals(action);
        PluginBase plugin = getPlugin(event ? args.optString(UPEventPlugin.TYPE_KEY) : pluginName);
        if (plugin == null) {
            Log.w(TAG, "no plugin " + pluginName + " for " + action);
        } else if (event) {
            // Event callbacks are built with the keep flag true, ordinary calls with false.
            plugin.setNativeEvent(new JsCallback(callbackId, webView, callbackId, true));
        } else if (!plugin.execute(action, args, new JsCallback(callbackId, webView, callbackId, false))) {
            Log.w(TAG, pluginName + " does not handle " + action);
        }
    }

    private PluginBase getPlugin(String name) {
        PluginBase plugin = plugins.get(name);
        PluginEntry entry = entries.get(name);
        if (plugin == null && entry != null) {
            try {
                // Needs a public no-argument constructor; a failure is logged and not cached, so
                // the next call tries again.
                plugin = (PluginBase) Class.forName(entry.action).newInstance();
            } catch (Exception e) {
                Log.w(TAG, "cannot create plugin " + entry.action, e);
                return null;
            }
            plugin.initialize(bridge, webView);
            plugins.put(name, plugin);
        }
        return plugin;
    }

    boolean isActive(PluginBase plugin) {
        return plugins.containsValue(plugin);
    }

    /**
     * 销毁所有已建出的插件
     */
    void reset() {
        for (PluginBase plugin : plugins.values()) {
            plugin.onDestroy();
        }
        plugins.clear();
    }
}
