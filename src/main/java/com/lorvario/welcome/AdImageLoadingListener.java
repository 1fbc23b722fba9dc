/*
 * Universal Image Loader callback for the welcome advert image. When a bitmap finishes loading, it
 * reveals the WelcomeActivity's jump button; start, failure and cancellation do nothing.
 */
package com.lorvario.welcome;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class AdImageLoadingListener implements ImageLoadingListener {
  final AdJumpRunnable jumpTask;

  AdImageLoadingListener(AdJumpRunnable jumpTask) {
    this.jumpTask = jumpTask;
  }

  @Override
  public void onLoadingStarted(String arg0, View arg1) {
  }

  @Override
  public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
  }

  @Override
  public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
    // The activity is reached through the runnable that created this listener, so the button
    // appears only after a successful load.
    jumpTask.activity.jumpButton.setVisibility(View.VISIBLE);
  }

  @Override
  public void onLoadingCancelled(String arg0, View arg1) {
  }
}
