/*
 * Grid measured against an unlimited height limit.
 */
package com.lorvario.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Grid that is as tall as all its rows, for use inside a scrolling page.
 */
public class AppGridViewUI extends GridView {

	public AppGridViewUI(Context context) {
		super(context);
	}

	public AppGridViewUI(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AppGridViewUI(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
		// size it can carry, and AT_MOST lets every row fit.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
