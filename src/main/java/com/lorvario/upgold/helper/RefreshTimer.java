/*
 * Repeats a task every PERIOD ms on a main-looper Handler, so it runs on the main thread whichever
 * thread calls start: start builds a self-reposting Runnable, stop removes it, and shutdown also
 * drops everything else posted to this handler.
 */
package com.lorvario.upgold.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread every few seconds while started.
 */
public class RefreshTimer {
    public static final long PERIOD = 5000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable tick;

    /** The first run comes one period after the start; a running timer is restarted. */
    public void start(Context context, final Runnable task) {
        // Stopping first keeps two chains from running at once.
        stop();
        tick = new Runnable() {
            @Override
            public void run() {
                task.run();
                // Reposting after the task returns spaces runs five seconds from the end of the
                // previous one.
                handler.postDelayed(this, PERIOD);
            }
        };
        handler.postDelayed(tick, PERIOD);
    }

    public void stop() {
        if (tick != null) {
            handler.removeCallbacks(tick);
            tick = null;
        }
    }

    public void shutdown() {
        stop();
        handler.removeCallbacksAndMessages(null);
    }
}
