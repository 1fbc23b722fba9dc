/*
 * Drains the dispatcher's pending results into the page: each run removes queued entries in order,
 * renders each one to script text and loads it as a javascript: URL.
 */
package com.velrodor.android.uphybrid;

/**
 * JS分发调度
 */
class DispatchTask implements Runnable {

    final JsDispatcher dispatcher;

    DispatchTask(JsDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        synchronized (this) {
            // Only the entries counted here are sent; ones added meanwhile wait for the next run.
            int size = dispatcher.pending.size();
            if (size == 0) {
                return;
            }
            for (int i = 0; i < size; i++) {
                JsDispatcher.PendingResult callback = dispatcher.pending.removeFirst();
                StringBuilder popBuilder = new StringBuilder();
                callback.appendTo(popBuilder);
                dispatcher.webView.loadUrl("javascript:" + popBuilder.toString());
            }
        }
    }
}
