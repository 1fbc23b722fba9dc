package com.lorvario.welcome.fragment;

import android.view.View;

class GuideFragment4AnimRunnable implements Runnable {
    final GuideFragment4 fragment;

    GuideFragment4AnimRunnable(GuideFragment4 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.textLayout != null) {
            fragment.textLayout.setVisibility(View.VISIBLE);
            fragment.bottomImage.setVisibility(View.VISIBLE);
            fragment.topImage.setVisibility(View.VISIBLE);
            com.c.a.c textGroup = new com.c.a.c();
            com.c.a.k alphaAnim = com.c.a.k.a(fragment.textLayout, "alpha",
                    0f, 1f).c(500L);
            com.c.a.k alphaAnimText = com.c.a.k.a(fragment.textLayout,
                    "translationY", -45f, 0f).c(500L);
            com.c.a.k alphaAnim2 = com.c.a.k.a(fragment.topImage, "alpha", 0f,
                    1f).c(500L);
            com.c.a.k alphaAnimText2 = com.c.a.k.a(fragment.topImage,
                    "translationX", -45f, 0f).c(500L);

            com.c.a.k alphaAnim1 = com.c.a.k.a(fragment.bottomImage, "alpha",
                    0f, 1f).c(800L);
            com.c.a.k alphaAnimText1 = com.c.a.k.a(fragment.bottomImage,
                    "translationX", -45f, 0f).c(800L);
            // play together, then start
            textGroup.a(alphaAnim, alphaAnimText, alphaAnim2, alphaAnimText2, alphaAnim1,
                    alphaAnimText1);
            textGroup.a();
        }
    }
}
