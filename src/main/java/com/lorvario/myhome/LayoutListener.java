/*
 * On each global layout pass, posts a MatrixSetupRunnable to the crop screen's top view to run
 * after 300 ms.
 */
package com.lorvario.myhome;

import android.view.ViewTreeObserver;

/**
 * Action for layout setup
 */
class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final LayoutWaiter owner;

	LayoutListener(LayoutWaiter owner) {
		this.owner = owner;
	}

	@Override
	public void onGlobalLayout() {
		owner.owner.helper.topView.postDelayed(new MatrixSetupRunnable(this), 300);
	}
}
