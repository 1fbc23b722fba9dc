/*
 * LinearLayout that reports two events to optional listeners. Before each layout pass it calls
 * LayoutListener.onBeforeLayout and then lays out its children. After a size change it passes the
 * new and old width and height to ResizeListener. Each setter keeps one listener and replaces the
 * previous one; passing null turns that callback off.
 */
package com.lorvario.circle.util;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

//布局和尺寸变化时通知监听者
public class CircleResizeLayout extends LinearLayout {

    private ResizeListener resizeListener;
    private LayoutListener layoutListener;

    public interface ResizeListener {
        void onResize(int w, int h, int oldw, int oldh);
    }

    public void setOnResizeListener(ResizeListener l) {
        resizeListener = l;
    }

    public interface LayoutListener {
        void onBeforeLayout();
    }

    public void setOnLayoutListener(LayoutListener l) {
        layoutListener = l;
    }

    public CircleResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.d("onLayout", "changed==" + changed);
        if (layoutListener != null) {
            // Runs before super.onLayout, so the listener acts before children get their new
            // positions.
            layoutListener.onBeforeLayout();
        }
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (resizeListener != null) {
            // Called after super.onSizeChanged, with pixel sizes; on the first layout oldw and
            // oldh are 0.
            resizeListener.onResize(w, h, oldw, oldh);
        }
    }

}
