package com.lorvario.welcome.fragment;

import android.view.View;

class WelcomeFragment2AnimRunnable implements Runnable {
	final WelcomeFragment2 fragment;
    WelcomeFragment2AnimRunnable(WelcomeFragment2 fragment) {
    	this.fragment = fragment;
    }

    @Override
    public void run() {
		if (fragment.titleView != null) {
			fragment.textLayout.setVisibility(View.VISIBLE);
			fragment.photoView.setVisibility(View.VISIBLE);
			fragment.titleView.setVisibility(View.VISIBLE);
			com.c.a.c textGroup = new com.c.a.c();
			com.c.a.k alphaAnim = com.c.a.k.a(
					fragment.textLayout, "alpha", 0f, 1f).c(500L);
			com.c.a.k alphaAnimText = com.c.a.k
					.a(fragment.textLayout, "translationY", -45f, 0f)
					.c(500L);
			// play together, then start
			textGroup.a(alphaAnim, alphaAnimText);
			textGroup.a();
			
			com.c.a.c textGroup2 = new com.c.a.c();
			com.c.a.k alphaAnimBtn = com.c.a.k.a(
					fragment.photoView, "alpha", 0f, 1f).c(500L);
			com.c.a.k alphaAnimText1 = com.c.a.k
					.a(fragment.photoView, "translationY", 45f, 0f)
					.c(500L);
			textGroup2.a(alphaAnimBtn, alphaAnimText1);
			textGroup2.a();
		}
    }
}
