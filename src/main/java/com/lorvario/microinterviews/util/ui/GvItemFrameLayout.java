/*
 * Frame layout that makes itself square: it takes its width from the parent's spec, then measures
 * itself and its children with that width as the exact size in both directions.
 */
package com.lorvario.microinterviews.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class GvItemFrameLayout extends FrameLayout {

	public GvItemFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GvItemFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GvItemFrameLayout(Context context) {
		super(context);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));
		int w = getMeasuredWidth();
		int h = getMeasuredHeight();
		// Example: a 300 px wide cell gets an EXACTLY 300 spec for both width and height, so it
		// ends 300 by 300 whatever height was offered.
		int iWidthSize = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
		super.onMeasure(iWidthSize, iWidthSize);
	}
}
