/*
 * Row of page indicator dots. setCount discards any existing dots, then adds that many ImageViews
 * with the ic_page background. The views are kept in the dots list in the same order as the
 * children.
 */
package com.lorvario.microinterviews.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvario.R;

import java.util.ArrayList;
import java.util.List;

public class PagePointControlView extends LinearLayout {
	private List<ImageView> dots = new ArrayList<ImageView>();
	private int count;
	private Context context;

	public PagePointControlView(Context context) {
		super(context);
		initContext(context);
	}

	public PagePointControlView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		initContext(context);
	}

	/**
	 * 设置点的数量
	 */
	public void setCount(int count) {
		this.count = count;
		dots.clear();
		removeAllViews();
		// A count of zero or less leaves the row empty.
		for (int i = 0; i < this.count; i++) {
			ImageView dot = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins are in pixels, so neighbouring dots sit 2 px apart at any screen density.
			params.setMargins(1, 1, 1, 1);
			dot.setLayoutParams(params);
			dot.setBackgroundResource(R.drawable.ic_page);
			dots.add(dot);
			addView(dot);
		}
	}

	private void initContext(Context context) {
		this.context = context;
	}
}
