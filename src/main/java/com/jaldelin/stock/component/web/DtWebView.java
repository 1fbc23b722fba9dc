/*
 * Web view that notifies an optional listener on each touch-down before normal dispatch. It also
 * catches exceptions from loadUrl and prints them instead of propagating them.
 */
package com.jaldelin.stock.component.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.smtt.sdk.WebView;

public final class DtWebView extends WebView {

    public DtWebView(Context context) {
        super(context);
    }

    public DtWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is reported, and the listener runs before the view handles the touch.
        // Moves and lifts are not reported.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && touchDownListener != null) {
            touchDownListener.onTouchDown();
        }
        return super.dispatchTouchEvent(ev);
    }

    private OnTouchDownListener touchDownListener;

    public interface OnTouchDownListener {
        void onTouchDown();
    }

    /**
     * 监听触屏按下事件
     */
    public void setOnTouchDownListener(OnTouchDownListener listener) {
        this.touchDownListener = listener;
    }

    @Override
    public void loadUrl(String url) {
        // A failing load is printed and ignored, so callers such as the WebManager factories never
        // see the exception.
        try {
            super.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
