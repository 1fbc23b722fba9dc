package com.lorvario.quotation.index;

import android.view.View;
import android.widget.FrameLayout;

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

		// Only a relayout here; the landscape chart offset is not changed.
		fragment.drawView.requestLayout();

		FrameLayout.LayoutParams fqParams = (FrameLayout.LayoutParams) fragment.danmuLayout.getLayoutParams();
		fqParams.setMargins(0, fragment.drawView.titleHeight + 6, 0, 0);

		// Fades in from fully transparent: 300 ms long, starting after 500 ms.
		com.c.c.a_2.a(fragment.danmuLayout, 0f);
		com.c.a.a_2 anim = com.c.a.k.a(fragment.danmuLayout, "alpha", new float[]{0f, 1f}).c(300L);
		anim.a(500L);
		anim.a();

		fragment.danmuLayout.setVisibility(View.VISIBLE);
	}
}
