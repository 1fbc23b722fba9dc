/*
 * Positions the landscape mintime fragment's danmu layout 6 pixels below the chart's top padding
 * and fades it in, doing nothing when the fragment is detached or the layout is missing.
 */
package com.lorvario.quotation.index;

import android.view.View;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * 弹幕动画显示
 */
class LandMintimeShowRunnable implements Runnable {
	final IndexMintimeLandFragment fragment;

	LandMintimeShowRunnable(IndexMintimeLandFragment host) {
		fragment = host;
	}

	@Override
	public void run() {
		if (!fragment.isAdded() || fragment.danmuLayout == null) return;

		fragment.drawView.requestLayout();

		FrameLayout.LayoutParams fqParams = (FrameLayout.LayoutParams) fragment.danmuLayout.getLayoutParams();
		fqParams.setMargins(0, fragment.drawView.topPadding + 6, 0, 0);

		// Alpha is forced to 0 before the view becomes visible, so it appears only through the 300
		// ms fade that starts after a 500 ms delay.
		ViewHelper.setAlpha(fragment.danmuLayout, 0f);
		Animator anim = ObjectAnimator.ofFloat(fragment.danmuLayout, "alpha", new float[]{0f, 1f}).setDuration(300L);
		anim.setStartDelay(500L);
		anim.start();

		fragment.danmuLayout.setVisibility(View.VISIBLE);
	}
}
