/*
 * Gives plugins their host activity and a shared thread pool, and routes an activity result back
 * to the plugin that asked for it, if the plugin manager still holds it.
 */
package com.velrodor.android.uphybrid;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 插件与宿主 Activity 之间的桥：替插件启动页面，并把结果交回发起的插件
 */
class ActivityBridge implements HostContext {

    /**
     * Static, so all bridges and plugins share one cached pool.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Activity activity;
    private PluginManager pluginManager;
    private PluginBase resultPlugin;

    ActivityBridge(Activity activity) {
        this.activity = activity;
    }

    void setPluginManager(PluginManager pluginManager) {
        this.pluginManager = pluginManager;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void startActivityForResult(PluginBase command, Intent intent, int requestCode) {
        resultPlugin = command;
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public ExecutorService getExecutor() {
        return EXECUTOR;
    }

    /**
     * @return 有插件在等这个结果时为 true
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        PluginBase plugin = resultPlugin;
        // Cleared before dispatch, so each launch's result is delivered at most once; a second
        // launch before a result replaces the first plugin.
        resultPlugin = null;
        // Needs setPluginManager to have been called once a plugin is pending.
        if (plugin == null || !pluginManager.isActive(plugin)) {
            return false;
        }
        plugin.onActivityResult(requestCode, resultCode, data);
        return true;
    }
}
