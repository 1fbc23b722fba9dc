package com.lorvario.welcome.fragment;

import android.view.View;

class DiyGuideFragment2RevealListener implements com.c.a.a_2.a_3 {
    final DiyGuideFragment2RevealRunnable revealRunnable;

    DiyGuideFragment2RevealListener(final DiyGuideFragment2RevealRunnable revealRunnable) {
        this.revealRunnable = revealRunnable;
    }

    @Override
    public void a(final com.c.a.a_2 animation) {

    }

    // animation end: swap the first frame for the after frame
    @Override
    public void b(final com.c.a.a_2 animation) {
        revealRunnable.fragment.firstFrame.setVisibility(View.INVISIBLE);
        revealRunnable.fragment.afterFrame.setVisibility(View.VISIBLE);
    }

    @Override
    public void c(com.c.a.a_2 animation) {

    }

    @Override
    public void d(com.c.a.a_2 animation) {

    }
}
