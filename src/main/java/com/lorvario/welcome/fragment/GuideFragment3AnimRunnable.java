package com.lorvario.welcome.fragment;

import android.view.View;

import com.c.a.ac;

class GuideFragment3AnimRunnable implements Runnable {
    final GuideFragment3 fragment;

    GuideFragment3AnimRunnable(GuideFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.textLayout != null) {
            fragment.textLayout.setVisibility(View.VISIBLE);
            fragment.bottomImage.setVisibility(View.VISIBLE);
            fragment.topImage.setVisibility(View.VISIBLE);
            com.c.a.c textGroup = new com.c.a.c();
            com.c.a.k alphaAnim = com.c.a.k.a(fragment.textLayout, "alpha", 0f, 1f).c(500L);
            com.c.a.k alphaAnimText = com.c.a.k.a(fragment.textLayout, "translationY", -45f, 0f).c(500L);
            com.c.a.k alphaAnim1 = com.c.a.k.a(fragment.bottomImage, "alpha", 0f, 1f).c(500L);
            com.c.a.k alphaAnimText1 = com.c.a.k.a(fragment.bottomImage, "translationY", 45f, 0f).c(500L);

            // endless spin of the top image
			ac freshAnim = com.c.a.k.a(fragment.topImage, "rotationY", 0f, 360f).c(800L);
			freshAnim.a(-1);
            
            textGroup.a(alphaAnim, alphaAnimText, alphaAnim1, alphaAnimText1, freshAnim);
            textGroup.a();
        }
    }
}
