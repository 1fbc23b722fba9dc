/*
 * A fragment activity that can be dragged aside to close: a SwipeBackHelper is built and set up in
 * onCreate, then attached in onPostCreate, after the subclass has set its content.
 */
package com.lorvario.swipback.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

public class SwipeBackActivity extends FragmentActivity {
	private SwipeBackHelper mHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHelper = new SwipeBackHelper(this);
		mHelper.setupSwipeBack();
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mHelper.attachToActivity();
	}

	@Override
	public View findViewById(int id) {
		View v = super.findViewById(id);
		// Ids missing from the activity's own tree are looked up in the swipe layout; the null
		// check covers calls made before onCreate assigns the helper.
		if (v == null && mHelper != null)
			return mHelper.findSwipeViewById(id);
		return v;
	}
	
}
