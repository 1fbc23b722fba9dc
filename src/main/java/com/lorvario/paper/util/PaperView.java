/*
 * GridView subclass that adds no behaviour; its only constructor takes attributes, so it is built
 * from layout XML.
 */
package com.lorvario.paper.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Grid of paper covers on the newsstand (layout pp_paperview).
 */
public class PaperView extends GridView {

	public PaperView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
