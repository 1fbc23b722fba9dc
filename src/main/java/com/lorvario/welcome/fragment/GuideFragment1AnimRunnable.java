package com.lorvario.welcome.fragment;

import android.view.View;

class GuideFragment1AnimRunnable implements Runnable {
    final GuideFragment1 fragment;

    GuideFragment1AnimRunnable(GuideFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.textLayout != null) {
            fragment.textLayout.setVisibility(View.VISIBLE);
            fragment.roadImage.setVisibility(View.VISIBLE);
            fragment.leftTextLayout.setVisibility(View.VISIBLE);
            fragment.rightTextLayout.setVisibility(View.VISIBLE);
            com.c.a.c textGroup = new com.c.a.c();
            com.c.a.k alphaAnimText = com.c.a.k.a(fragment.textLayout,
                    "alpha", 0f, 1f).c(500L);
            com.c.a.k alphaAnimText1 = com.c.a.k.a(fragment.textLayout,
                    "translationY", -45f, 0f).c(500L);
            com.c.a.k alphaAnimImg = com.c.a.k.a(fragment.roadImage, "alpha",
                    0f, 1f).c(500L);
            com.c.a.k alphaAnimImg1 = com.c.a.k.a(fragment.roadImage,
                    "translationY", 45f, 0f).c(500L);

            com.c.a.k alphaAnimLeft = com.c.a.k.a(fragment.leftTextLayout,
                    "alpha", 0f, 1f).c(700L);
            com.c.a.k alphaAnimLeft1 = com.c.a.k.a(fragment.leftTextLayout,
                    "translationX", -100f, 0f).c(700L);

            com.c.a.k alphaAnimRight = com.c.a.k.a(fragment.rightTextLayout,
                    "alpha", 0f, 1f).c(1000L);
            com.c.a.k alphaAnimRight1 = com.c.a.k.a(fragment.rightTextLayout,
                    "translationX", 100f, 0f).c(1000L);

            // play together, then start
            textGroup.a(alphaAnimText, alphaAnimText1, alphaAnimImg, alphaAnimImg1,
                    alphaAnimLeft, alphaAnimLeft1, alphaAnimRight, alphaAnimRight1);
            textGroup.a();
        }
    }
}
