/*
 * Handles the ok button click by calling goHome on the hosting GuideActivity; when the fragment
 * has no activity the click is ignored.
 */
package com.lorvario.welcome.fragment;

import android.view.View;

import com.lorvario.welcome.GuideActivity;

class GuideFragment5ClickListener implements View.OnClickListener {
    final GuideFragment5 fragment;

    GuideFragment5ClickListener(GuideFragment5 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null)
            ((GuideActivity) fragment.getActivity()).goHome();
    }
}
