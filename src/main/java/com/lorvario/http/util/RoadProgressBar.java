/*
 * A ProgressBar subclass with no behaviour of its own. The two constructors let it be made in code
 * and inflated from layout XML.
 */
package com.lorvario.http.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The round loading indicator that screens show while their data loads.
 */
public class RoadProgressBar extends ProgressBar {

	public RoadProgressBar(Context context) {
		super(context);
	}

	public RoadProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
