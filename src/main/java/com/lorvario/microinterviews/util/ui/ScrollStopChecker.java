/*
 * Polls a ScrollViewCustom's horizontal offset until it stops changing, then reports the visible
 * rect and where it rests.
 */
package com.lorvario.microinterviews.util.ui;

import android.graphics.Rect;

class ScrollStopChecker implements Runnable {
	
	final ScrollViewCustom scrollView;

	ScrollStopChecker(ScrollViewCustom scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public void run() {
		int newCheck = scrollView.getScrollX();
		// Same scrollX as the snapshot means stopped; otherwise the snapshot updates and the check
		// reposts after delayMillis.
		if (scrollView.scrollXSnapshot - newCheck == 0) {
			if (scrollView.scrollStopListener != null) {
				//停止滚动
				Rect rect = new Rect();
				scrollView.getDrawingRect(rect);
				// onScrollStop fires on every stop, then one of start (scrollX 0), end (padding
				// plus childrenWidth equals rect.right, e.g. 0+800+0 and 800) or idle.
				scrollView.scrollStopListener.onScrollStop( rect);
				// 滚动到最左端
				if(scrollView.getScrollX() == 0){
					scrollView.scrollStopListener.onScrollStart(rect);
				} else if(scrollView.getPaddingLeft()+scrollView.childrenWidth + scrollView.getPaddingRight() == rect.right){
					// 滚动到最右端
					scrollView.scrollStopListener.onScrollEnd(rect);
				} else{
					// 在中间
					scrollView.scrollStopListener.onScrollIdle(rect);
				}
				
				
			}
		} else {
			scrollView.scrollXSnapshot = scrollView.getScrollX();
			scrollView.postDelayed(scrollView.scrollChecker, scrollView.delayMillis);
		}
	}
}
