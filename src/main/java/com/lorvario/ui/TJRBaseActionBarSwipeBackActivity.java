package com.lorvario.ui;

import android.os.Bundle;
import android.view.View;

import com.lorvario.swipback.SwipeBackLayout;
import com.lorvario.swipback.SwipeBackUtils;
import com.lorvario.swipback.app.SwipeBackHelper;

/**
 * Action bar screen that a drag from the left edge closes; finish() slides it out the same way.
 */
public class TJRBaseActionBarSwipeBackActivity extends TJRBaseActionBarActivity {

	private SwipeBackHelper swipeBackHelper;
	private boolean swipeBackEnabled = true;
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

	public SwipeBackLayout getSwipeBackLayout() {
		return swipeBackHelper.getSwipeBackLayout();
	}

	/** Turns the edge drag and the sliding finish on or off. */
	public void setSwipeBackEnable(boolean enable) {
		swipeBackEnabled = enable;
		getSwipeBackLayout().setEnableGesture(enable);
	}

	public void scrollToFinish() {
		SwipeBackUtils.prepareFinish(this);
		getSwipeBackLayout().scrollToFinishActivity();
	}

	@Override
	public void finish() {
		if (swipeBackEnabled && !swipeBackInProgress && swipeBackHelper != null) {
			swipeBackInProgress = true;
			scrollToFinish();
		} else {
			swipeBackInProgress = false;
			super.finish();
		}
	}
}
