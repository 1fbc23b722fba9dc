/*
 * Repeats a click on a view at a fixed interval: each run clears the callbacks tagged with the
 * view, reposts itself delayMillis later on the holder's handler, then fires the click, and it
 * stops once the holder's view is null.
 */
package com.lorvario.circle.fragment;

import android.os.SystemClock;

class FaceRepeatRunnable implements Runnable {
    final com.lorvario.circle.fragment.FaceFragment.FaceRepeatHolder repeater;

    FaceRepeatRunnable(com.lorvario.circle.fragment.FaceFragment.FaceRepeatHolder face_repeatholder) {
        repeater = face_repeatholder;
    }

    public void run() {
        if (repeater.view != null) {
            repeater.handler.removeCallbacksAndMessages(repeater.view);
            repeater.handler.postAtTime(this, repeater.view, SystemClock.uptimeMillis() + repeater.delayMillis);
            repeater.clickListener.onClick(repeater.view);
        }
    }
}
