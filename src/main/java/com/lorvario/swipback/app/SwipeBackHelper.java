/*
 * Shared setup for the swipe-back activities. setupSwipeBack makes the window background
 * transparent, inflates the SwipeBackLayout and registers a SwipeBackListener on it.
 * attachToActivity later hands the activity to that layout. setupSwipeBack must run before
 * attachToActivity or getSwipeBackLayout, because until then the layout field is null.
 */
package com.lorvario.swipback.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lorvario.R;
import com.lorvario.swipback.SwipeBackLayout;

/**
 * Swipe back helper
 * 
 */
public class SwipeBackHelper {
	
	Activity activity;
	InputMethodManager inputMethodManager;
	private SwipeBackLayout swipeBackLayout;

	public SwipeBackHelper(Activity activity) {
		this.activity = activity;
	}
	
	public void setupSwipeBack() {
		//转透明
		activity.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// Clearing the decor view's own background leaves only the transparent window drawable to
		// show.
		activity.getWindow().getDecorView().setBackgroundDrawable(null);
		swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(activity).inflate(R.layout.swipeback_layout, null);
		inputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		swipeBackLayout
				.addSwipeListener(new SwipeBackListener(this));
	}
	
	public void attachToActivity() {
		swipeBackLayout.attachToActivity(activity);
	}

	public View findSwipeViewById(int id) {
		return (swipeBackLayout != null) ? swipeBackLayout.findViewById(id) : null;
	}
	
	public SwipeBackLayout getSwipeBackLayout() {
		return swipeBackLayout;
	}
	
}
