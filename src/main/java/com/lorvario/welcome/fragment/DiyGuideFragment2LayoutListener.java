/*
 * Starts the fragment's text animation with false once its root view has finished the first global
 * layout pass, then unregisters itself so it runs only once.
 */
package com.lorvario.welcome.fragment;

import android.view.ViewTreeObserver;

class DiyGuideFragment2LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final DiyGuideFragment2 fragment;

    DiyGuideFragment2LayoutListener(final DiyGuideFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        fragment.startTextAnim(false);
        fragment.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
