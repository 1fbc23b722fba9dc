/*
 * Forwards a click to goHome of the hosting GuideActivity. A fragment with no activity ignores the
 * click, and the host must be a GuideActivity.
 */
package com.lorvario.welcome.fragment;

import android.view.View;

import com.lorvario.welcome.GuideActivity;

class GuideCircleClickListener implements View.OnClickListener {
    final GuideCircleFragment fragment;

    GuideCircleClickListener(final GuideCircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        if (fragment.getActivity() != null)
            ((GuideActivity) fragment.getActivity()).goHome();
    }
}
