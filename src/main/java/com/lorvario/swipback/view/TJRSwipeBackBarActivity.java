/*
 * An action-bar activity that closes by sliding. It wires a SwipeBackHelper through the lifecycle
 * like the other swipe-back activities and reroutes finish. While swiping is enabled, the first
 * call starts a slide-out through the layout, and a later call made during that slide really
 * finishes. setSwipeBackEnable toggles the gesture on the layout and, when off, makes finish close
 * at once.
 */
package com.lorvario.swipback.view;

import android.os.Bundle;
import android.view.View;

import com.lorvario.swipback.SwipeBackLayout;
import com.lorvario.swipback.SwipeBackUtils;
import com.lorvario.swipback.app.SwipeBackHelper;
import com.lorvario.ui.TJRBaseActionBarActivity;

/**
 * 支持侧滑关闭的界面父类
 * 
 */
public class TJRSwipeBackBarActivity extends TJRBaseActionBarActivity{

	private SwipeBackHelper swipeBackHelper;
	
	/**
	 * 是否启用侧滑功能
	 */
	private boolean swipeBackEnabled = true;
	
	/**
	 * 是否已开始滑动关闭
	 */
	private boolean swipeBackInProgress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		swipeBackHelper = new SwipeBackHelper(this);
		swipeBackHelper.setupSwipeBack();
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		swipeBackHelper.attachToActivity();
	}
	
	@Override
	public View findViewById(int id) {
		View v = super.findViewById(id);
		if (v == null && swipeBackHelper != null)
			return swipeBackHelper.findSwipeViewById(id);
		return v;
	}
	
	/**
	 * 获取侧滑布局
	 */
	public SwipeBackLayout getSwipeBackLayout() {
		// Throws if called before onCreate, while the helper is still null.
		return swipeBackHelper.getSwipeBackLayout();
	}
	
	/** Turns the edge drag and the sliding finish on or off. */
	public void setSwipeBackEnable(boolean enable) {
		swipeBackEnabled = enable;
		getSwipeBackLayout().setEnableGesture(enable);
	}

	/**
	 * 滑动关闭当前的activity
	 */
	public void scrollToFinish() {
		SwipeBackUtils.prepareFinish(this);
		getSwipeBackLayout().scrollToFinishActivity();
	}
	
	@Override
	public void finish() {
		// A screen that finishes inside onCreate, before the swipe layout exists, closes at once.
		if (swipeBackEnabled && !swipeBackInProgress && swipeBackHelper != null) {
			// The flag is set before scrolling so the next finish call takes the else branch
			// instead of starting another slide.
			swipeBackInProgress = true;
			scrollToFinish();
		} else {
			swipeBackInProgress = false;
			super.finish();
		}
	}
}
