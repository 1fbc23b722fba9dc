/*
 * Horizontal scroll view that holds a scroll-stop listener and a delayed checker used to detect
 * when scrolling has stopped. checkScrollStop records the current scroll offset, posts
 * scrollChecker to run 100 ms later and works out the children's total width.
 */
package com.lorvario.microinterviews.util.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class ScrollViewCustom extends HorizontalScrollView {
	public static interface ScrollStopListener {
		public void onScrollStop(Rect scrollRange);
		public void onScrollEnd(Rect scrollRange);
		public void onScrollStart(Rect scrollRange);
        public void onScrollIdle(Rect scrollRange);
	}

	Runnable scrollChecker = new ScrollStopChecker(this);
    int delayMillis = 100;
    int scrollXSnapshot;
    int childrenWidth=0;
    ScrollStopListener scrollStopListener;
	
	public ScrollViewCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setOnScrollStopListner(ScrollStopListener listener) {
        scrollStopListener = listener;
	}
	
    
    public void checkScrollStop() {
        scrollXSnapshot = getScrollX();
        postDelayed(scrollChecker, delayMillis);
        computeChildrenWidth();
    }
    
    private void computeChildrenWidth(){
    	// Summed only while the total is zero or less, so it is computed once; if the children are
    	// not yet laid out, their widths are zero and the sum is retried on the next call.
    	if(childrenWidth<=0){
    		for (int i=0;i<getChildCount();i++) {
    			childrenWidth+=getChildAt(i).getWidth();
			}
    	}
    }

}
