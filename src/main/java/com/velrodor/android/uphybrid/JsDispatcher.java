/*
 * Queues plugin results as PendingResult entries and posts its DispatchTask to the UI thread.
 * While a plugin is executing, results only queue; setExecutingPlugin(false) posts the task so the
 * backlog goes out. The queue is guarded by locking on the task object, so sendResult may be
 * called from any thread.
 */
package com.velrodor.android.uphybrid;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 插件结果回传页面：结果排队，插件执行完后在 UI 线程上调用页面的
 * UPHybrid.callback(callbackId, code, json, keepCallback)
 */
class JsDispatcher {

    final UPWebView webView;
    final LinkedList<PendingResult> pending = new LinkedList<PendingResult>();
    private final ActivityBridge bridge;
    private final DispatchTask task = new DispatchTask(this);
    private volatile boolean executingPlugin;

    JsDispatcher(UPWebView webView, ActivityBridge bridge) {
        this.webView = webView;
        this.bridge = bridge;
    }

    void setExecutingPlugin(boolean executing) {
        executingPlugin = executing;
        if (!executing) {
            bridge.getActivity().runOnUiThread(task);
        }
    }

    void sendResult(HybridResult result, String callbackId, boolean keepCallback) {
        synchronized (task) {
            pending.add(new PendingResult(result, callbackId, keepCallback));
        }
        if (!executingPlugin) {
            bridge.getActivity().runOnUiThread(task);
        }
    }

    static final class PendingResult {
        private final HybridResult result;
        private final String callbackId;
        private final boolean keepCallback;

        PendingResult(HybridResult result, String callbackId, boolean keepCallback) {
            this.result = result;
            this.callbackId = callbackId;
            this.keepCallback = keepCallback;
        }

        void appendTo(StringBuilder sb) {
            // E.g. id cb1, code 0, json {} and keep false give
            // UPHybrid.callback("cb1",0,{},false); the JSON goes in unquoted.
            sb.append("UPHybrid.callback(").append(JSONObject.quote(callbackId)).append(',').append(result.getCode())
                    .append(',').append(result.getJson()).append(',').append(keepCallback).append(");");
        }
    }
}
