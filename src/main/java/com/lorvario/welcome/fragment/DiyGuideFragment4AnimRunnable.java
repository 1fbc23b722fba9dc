package com.lorvario.welcome.fragment;

import android.view.View;

class DiyGuideFragment4AnimRunnable implements Runnable {
	final DiyGuideFragment4 fragment;

	DiyGuideFragment4AnimRunnable(DiyGuideFragment4 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.textLayout != null) {
			fragment.imageLayout.setVisibility(View.VISIBLE);
			fragment.textLayout.setVisibility(View.VISIBLE);
			com.c.a.c textGroup = new com.c.a.c();
			com.c.a.k alphaAnim = com.c.a.k.a(
					fragment.imageLayout, "alpha", 0f, 1f).c(500L);
			com.c.a.k alphaAnimText = com.c.a.k
					.a(fragment.imageLayout, "translationY", -45f, 0f)
					.c(500L);
			com.c.a.k alphaAnim1 = com.c.a.k.a(
					fragment.textLayout, "alpha", 0f, 1f).c(500L);
			com.c.a.k alphaAnimText1 = com.c.a.k
					.a(fragment.textLayout, "translationY", 45f, 0f)
					.c(500L);
			// play together, then start
			textGroup.a(alphaAnim, alphaAnimText, alphaAnim1,
					alphaAnimText1);
			textGroup.a();
			com.c.a.c group = new com.c.a.c();
			com.c.a.a_2 animator = com.c.a.k.a(fragment.okButton, "alpha",
					0f, 1f).c(500L);
			animator.a(new DiyGuideFragment4AnimListener(this));
			group.a(animator);
			// duration, then start
			group.a(500L);
			group.a();
		}
	}
}
