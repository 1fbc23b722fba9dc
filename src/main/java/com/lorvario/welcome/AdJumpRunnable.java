/*
 * Decides how the welcome screen moves on. With an advert URL, it starts loading the advert image
 * and delays the jump; with a null or empty URL, it jumps at once.
 */
package com.lorvario.welcome;

import android.text.TextUtils;
import android.util.Log;

import com.lorvario.util.AppUtils;

class AdJumpRunnable implements Runnable {
  final WelcomeActivity activity;

  AdJumpRunnable(WelcomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    if (!TextUtils.isEmpty(activity.logoUrl)) {
      activity.placeholderImage.displayWithDisplayer(activity.logoUrl, activity.advertImage, new AdImageLoadingListener(this));
      // jumpRunnable runs 2500 ms from here, whether or not the image has loaded by then.
      activity.handler.postDelayed(activity.jumpRunnable, 2500L);
    } else {
      activity.handler.post(activity.jumpRunnable);
    }
    AppUtils.logMessage(Log.VERBOSE, "jumpNextPage advetRunnable run  is " + (System.currentTimeMillis() - activity.startTime));
  }
}
