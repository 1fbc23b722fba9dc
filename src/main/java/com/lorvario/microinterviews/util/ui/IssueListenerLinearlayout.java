/*
 * A LinearLayout that shows at most the first six views produced by an IssueAdapter, rebuilding
 * its children each time setIssues is called.
 */
package com.lorvario.microinterviews.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvario.microinterviews.adapter.IssueAdapter;

public class IssueListenerLinearlayout extends LinearLayout {

	private View itemView;
	public IssueListenerLinearlayout(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public IssueListenerLinearlayout(Context context) {
		super(context);
	}

	/**
	 * 用适配器的前6项填充布局
	 * 
	 * @param adapter
	 */

	public final void setIssues(IssueAdapter adapter) {
		// A null adapter leaves the current children in place.
		if (adapter != null) {
			removeAllViews();
			int count = adapter.getCount();
			// An adapter with 10 items adds 6 views; one with 3 adds all 3.
			for (int i = 0; i < Math.min(count, 6); i++) {
				itemView = adapter.getView(i, null, null);
				addView(itemView);
			}
		}
	}

}
