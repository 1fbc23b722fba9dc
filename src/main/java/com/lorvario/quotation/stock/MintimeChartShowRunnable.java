/*
 * Reveals the fuQuan overlay above the minute chart once layout has run. It sizes the chart's
 * bottom padding and the overlay's top margin from measured values, then fades the overlay in, and
 * does nothing when the fragment is detached or the overlay is absent.
 */
package com.lorvario.quotation.stock;

import android.view.View;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

class MintimeChartShowRunnable implements Runnable {

	/**
	 * The mintime fragment.
	 */
	final StockMintimeFragment fragment;
	
	/**
	 * Instantiates a new mintime chart show runnable.
	 *
	 * @param fragment the fragment
	 */
	MintimeChartShowRunnable(StockMintimeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		if (fragment.isAdded() && fragment.fuQuanLayout != null) {
			// getHeight is 0 until a layout pass has measured the view, so this must run after
			// layout; the chart's bottom padding becomes that height plus 12.
			fragment.drawView.bottomPadding = fragment.fuQuanLayout.getHeight()+12;
			fragment.drawView.requestLayout();
			((RelativeLayout.LayoutParams) fragment.fuQuanLayout.getLayoutParams()).setMargins(0, fragment.drawView.topPadding + 6, 0, 0);
			// Alpha is forced to 0 before the view is made visible, so it stays unseen until the
			// 500 ms delay ends and is fully opaque about 800 ms after start.
			ViewHelper.setAlpha(fragment.fuQuanLayout, 0);
			Animator anim = ObjectAnimator.ofFloat(fragment.fuQuanLayout, "alpha", 0, 1).setDuration(300);
			anim.setStartDelay(500);
			anim.start();
			fragment.fuQuanLayout.setVisibility(View.VISIBLE);
		}
	}
}
