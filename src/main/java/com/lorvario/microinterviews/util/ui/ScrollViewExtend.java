/*
 * Vertical scroll view that lets mostly horizontal drags reach its children instead of
 * intercepting them.
 */
package com.lorvario.microinterviews.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 局部控制滚动优化拦截事件
 */
public class ScrollViewExtend extends ScrollView {
	private float lastX, lastY;
	// 记录消时间内的移动距离，判断水平或者垂直方向移动
	private float totalDx, totalDy;

	public ScrollViewExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float x, y;
		float dx, dy;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Totals restart on each press, so the direction is judged per gesture.
			totalDy = 0;
			totalDx = 0;
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			x = ev.getX();
			y = ev.getY();
			dx = Math.abs(x - lastX);
			dy = Math.abs(y - lastY);
			totalDx += dx;
			totalDy += dy;
			lastX = x;
			lastY = y;
			// Example: moves of (8, 3) then (2, 4) give totals of 10 and 7, so the drag counts as
			// horizontal and is not intercepted.
			if (totalDx > totalDy) {
				// 水平方向上走多了过滤掉事件分发
				return false;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

}
