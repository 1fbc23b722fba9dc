/*
 * Sets the visualizer's base line to its own height once layout has run, then unregisters itself
 * so the work happens on the first global layout only.
 */
package com.lorvario.microinterviews;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewTreeObserver;

/**
 * 访谈专区
 *
 */
class BaseYLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final VoiceRoomActivity activity;
    
    BaseYLayoutListener(VoiceRoomActivity activity) {
        this.activity = activity;
    }
    
    @SuppressLint("NewApi")
    @Override
    public void onGlobalLayout() {
        // The height is read here rather than earlier because a view reports zero height until it
        // has been laid out.
        activity.visualizerView.setBaseY(activity.visualizerView.getHeight());

        // removeOnGlobalLayoutListener exists only from JELLY_BEAN on, so older devices use the
        // deprecated removeGlobalOnLayoutListener; the NewApi suppression covers the newer call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            activity.visualizerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            activity.visualizerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
