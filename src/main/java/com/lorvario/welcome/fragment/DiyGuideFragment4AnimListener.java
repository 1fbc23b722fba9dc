package com.lorvario.welcome.fragment;

import android.view.View;

/**
 * Shows the ok button when its fade-in starts.
 */
class DiyGuideFragment4AnimListener implements com.c.a.a_2.a_3 {
	final DiyGuideFragment4AnimRunnable animRunnable;

	DiyGuideFragment4AnimListener(DiyGuideFragment4AnimRunnable animRunnable) {
		this.animRunnable = animRunnable;
	}

	// animation start
	@Override
	public void a(com.c.a.a_2 animation) {
		animRunnable.fragment.okButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void b(com.c.a.a_2 animation) {

	}

	@Override
	public void c(com.c.a.a_2 animation) {

	}

	@Override
	public void d(com.c.a.a_2 animation) {

	}

}
