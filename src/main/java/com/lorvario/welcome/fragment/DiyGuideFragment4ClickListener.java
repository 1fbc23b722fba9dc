/*
 * Sends a click on to goHome of the hosting activity, which must be a GuideActivity for the cast
 * to hold; with no activity attached the click does nothing.
 */
package com.lorvario.welcome.fragment;

import android.view.View;

import com.lorvario.welcome.GuideActivity;

class DiyGuideFragment4ClickListener implements View.OnClickListener {
    final DiyGuideFragment4 fragment;

    DiyGuideFragment4ClickListener(final DiyGuideFragment4 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        if (fragment.getActivity() != null)
            ((GuideActivity) fragment.getActivity()).goHome();
    }
}
