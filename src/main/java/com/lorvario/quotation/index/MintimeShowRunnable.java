/*
 * Makes room under the mintime chart for the danmu layout, places the layout 6 pixels below the
 * chart's top padding and fades it in. A detached fragment or either missing view skips all of
 * this.
 */
package com.lorvario.quotation.index;

import android.view.View;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * 走势Fragment弹幕窗口动画效果显示出来
 */
class MintimeShowRunnable implements Runnable {

	/**
	 * 同等于IndexMintimeFragment的this
	 */
	final IndexMintimeFragment fragment;

	MintimeShowRunnable(IndexMintimeFragment host) {
		fragment = host;
	}

	@Override
	public void run() {
		if (!fragment.isAdded() || fragment.mintimeChart == null
				|| fragment.danmuLayout == null)
			return;

		// Bottom padding is the layout's measured height plus 12, e.g. 40 + 12 = 52; a layout not
		// yet measured has height 0, which leaves just 12.
		fragment.mintimeChart.bottomPadding = fragment.danmuLayout.getHeight() + 12;
		fragment.mintimeChart.requestLayout();

		RelativeLayout.LayoutParams fqParams = (RelativeLayout.LayoutParams) fragment.danmuLayout
				.getLayoutParams();
		fqParams.setMargins(0, fragment.mintimeChart.topPadding + 6, 0, 0);

		// Alpha is set to 0 before the view turns visible, so it shows only through the 300 ms
		// fade that starts 500 ms later.
		ViewHelper.setAlpha(fragment.danmuLayout, 0f);
		Animator anim = ObjectAnimator.ofFloat(fragment.danmuLayout, "alpha", new float[]{0f, 1f}).setDuration(300L);
		anim.setStartDelay(500L);
		anim.start();

		fragment.danmuLayout.setVisibility(View.VISIBLE);
	}
}
