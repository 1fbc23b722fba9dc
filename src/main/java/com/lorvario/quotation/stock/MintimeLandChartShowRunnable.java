/*
 * Reveals the danmu overlay on the landscape minute chart after layout: it re-lays out the chart,
 * places the overlay just below the chart's top padding, and fades it in. Nothing happens when the
 * fragment is detached or the overlay view is absent.
 */
package com.lorvario.quotation.stock;

import android.view.View;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

class MintimeLandChartShowRunnable implements Runnable {

	/**
	 * The mintime land fragment.
	 */
	final StockMintimeLandFragment fragment;
	
	/**
	 * Instantiates a new mintime land chart show runnable.
	 *
	 * @param fragment the fragment
	 */
	MintimeLandChartShowRunnable(StockMintimeLandFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		if (fragment.isAdded() && fragment.danmuLayout != null) {
			fragment.minuteChart.requestLayout();
			((RelativeLayout.LayoutParams) fragment.danmuLayout.getLayoutParams()).setMargins(0, fragment.minuteChart.topPadding + 6, 0, 0);
			ViewHelper.setAlpha(fragment.danmuLayout, 0);
			// Because alpha was set to 0 first, the overlay stays unseen after setVisibility until
			// the 500 ms delay passes and reaches full opacity about 800 ms after start.
			Animator anim = ObjectAnimator.ofFloat(fragment.danmuLayout, "alpha", 0, 1).setDuration(300);
			anim.setStartDelay(500);
			anim.start();
			fragment.danmuLayout.setVisibility(View.VISIBLE);
		}
	}
}
