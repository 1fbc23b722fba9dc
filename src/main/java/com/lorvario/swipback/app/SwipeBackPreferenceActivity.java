/*
 * Applies the same swipe-back wiring as SwipeBackActivity to a PreferenceActivity: helper setup in
 * onCreate, attach in onPostCreate, and a findViewById that falls back to the swipe layout when
 * the activity's own lookup returns null.
 */
package com.lorvario.swipback.app;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;

/**
 * 
 * This transformed PreferenceActivity which allow drag the activity
 * aside to close it.
 * 
 */

public class SwipeBackPreferenceActivity extends PreferenceActivity {
	
	private SwipeBackHelper swipeBackHelper;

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
		// A null helper means onCreate has not run yet.
		if (v == null && swipeBackHelper != null)
			return swipeBackHelper.findSwipeViewById(id);
		return v;
	}
	
}
