package com.lorvario.welcome.fragment;

import android.view.View;

class GuideFragment5AnimRunnable implements Runnable {
    final GuideFragment5 fragment;

    GuideFragment5AnimRunnable(GuideFragment5 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.textLayout != null) {
            fragment.textLayout.setVisibility(View.VISIBLE);
            fragment.okButton.setVisibility(View.VISIBLE);
            
            com.c.a.c textGroup = new com.c.a.c();
            com.c.a.k alphaAnimText = com.c.a.k.a(fragment.textLayout, "alpha", 0f, 1f).c(500L);
            com.c.a.k alphaAnim1 = com.c.a.k.a(fragment.textLayout, "translationY", -45f, 0f).c(500L);
            // play together, then start
            textGroup.a(alphaAnimText,alphaAnim1);
            textGroup.a();
            
            com.c.a.c textGroup2 = new com.c.a.c();
            com.c.a.k alphaAnimBtn = com.c.a.k.a(fragment.okButton, "alpha",
                    0f, 1f).c(500L);
            com.c.a.k alphaAnimText1 = com.c.a.k.a(fragment.okButton,
                    "translationY", 45f, 0f).c(500L);
            textGroup2.a(alphaAnimBtn, alphaAnimText1);
            textGroup2.a();
        }
    }
}
