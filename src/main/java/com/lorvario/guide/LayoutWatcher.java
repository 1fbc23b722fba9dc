/*
 * Calls a callback on every global layout pass of a view's tree until unregister is called. The
 * constructor registers the listener straight away, and a null view makes register and unregister
 * do nothing.
 */
package com.lorvario.guide;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 界面准备ok监听器
 */
public class LayoutWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * 监听回调，仅实现onLayoutReady
     */
    public static interface Callback {
        /**
         * 界面准备ok
         */
        public void onLayoutReady();
    }

    /**
     * 监听的view
     */
    private View view;

    /**
     * 回调
     */
    private Callback callback;

    /**
     * 当前注册的ViewTreeObserver
     */
    private ViewTreeObserver observer;

    /**
     * 唯一构造函数
     *
     * @param view     监听的view
     * @param callback 回调
     */
    public LayoutWatcher(View view, Callback callback) {
        this.view = view;
        this.callback = callback;
        register();
    }

    /**
     * 注册界面准备ok监听
     */
    public void register() {
        if (view != null) {
            observer = view.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(this);
        }
    }

    /**
     * 解注册界面准备ok监听
     */
    public void unregister() {
        if (view != null) {
            // The observer is fetched again instead of reusing the stored one, since the view's
            // observer may have been replaced after registration.
            observer = view.getViewTreeObserver();
            observer.removeGlobalOnLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        // This runs on each layout pass, not once, so a caller that wants a single notification
        // must call unregister from the callback.
        if (callback != null) {
            callback.onLayoutReady();
        }
    }
}
