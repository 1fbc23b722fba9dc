/*
 * Contract a host gives to plugins: its Activity, a way to start an activity for a result on
 * behalf of a plugin, and a shared ExecutorService for plugin work.
 */
package com.velrodor.android.uphybrid;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.ExecutorService;

/**
 * 宿主上下文接口
 */
public interface HostContext {
    /**
     * Get the Android activity.
     *
     * @return the Activity
     */
    Activity getActivity();

    void startActivityForResult(PluginBase command, Intent intent, int requestCode);

    /**
     * Get the plugin thread pool
     */
    ExecutorService getExecutor();
}
