/*
 * Shows at most the first three rows of a reward ranking adapter as child views.
 */
package com.lorvario.microinterviews.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvario.microinterviews.adapter.RewardListAdapter;

public class RewardRankLinearlayout extends LinearLayout {
	private View lastItemView;
	
	public RewardRankLinearlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RewardRankLinearlayout(Context context) {
		super(context);
	}

	public void setAdapter(RewardListAdapter adapter){
		if(adapter!=null){
			removeAllViews();
			int len=adapter.getCount();
			// Example: five entries show three rows and two entries show two; a null adapter
			// leaves the current rows untouched.
			for (int i=0;i<Math.min(len, 3);i++) {
				lastItemView=adapter.getView(i, null, null);
				addView(lastItemView);
			}
		}
	}
    
	 
}
