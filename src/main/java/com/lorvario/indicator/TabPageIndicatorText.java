/*
 * Shows product names as a horizontally scrollable row of text tabs, with no pager behind it.
 * setProductNames rebuilds one tab per list entry, in list order. Tapping a tab selects only that
 * tab through setCurrentItem and then reports its index to the listener. The selection lives only
 * in the tabs' selected flags, so indexes passed to setCurrentItem follow the order of the list
 * last given to setProductNames.
 */
package com.lorvario.indicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.weipan.entity.WeipanInfo;

import java.util.List;

/**
 * A scrollable row of product names; a tap selects that name and tells the listener its index.
 */
public class TabPageIndicatorText extends HorizontalScrollView {

	public interface OnTabSelectedListener {
		void onTabSelected(int index);
	}

	private static final ColorStateList TAB_COLORS = new ColorStateList(
			new int[][] { { android.R.attr.state_selected }, {} }, new int[] { 0xFF33B5E5, Color.GRAY });

	private final LinearLayout tabLayout;
	private OnTabSelectedListener listener;

	public TabPageIndicatorText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Holds one listener; a later call replaces it, and null stops the reports.
	 */
	public void setOnTabReselectedListener(OnTabSelectedListener listener) {
		this.listener = listener;
	}

	public void setProductNames(List<WeipanInfo> products) {
		// After a rebuild no tab is selected until setCurrentItem is called.
		tabLayout.removeAllViews();
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < products.size(); i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(products.get(i).name);
			tab.setGravity(Gravity.CENTER);
			tab.setTextColor(TAB_COLORS);
			tab.setPadding(padding, 0, padding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The selection is updated before the listener runs, so the listener already
					// sees the tapped tab selected.
					setCurrentItem(index);
					if (listener != null) {
						listener.onTabSelected(index);
					}
				}
			});
			tabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
	}

	public void setCurrentItem(int index) {
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			// An index that matches no tab, such as -1, clears every selection.
			tabLayout.getChildAt(i).setSelected(i == index);
		}
	}
}
