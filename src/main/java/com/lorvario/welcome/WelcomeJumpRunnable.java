/*
 * When run, calls jumpToNextPage on the held WelcomeActivity.
 */
package com.lorvario.welcome;

class WelcomeJumpRunnable implements Runnable {
  final WelcomeActivity activity;

  WelcomeJumpRunnable(WelcomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.jumpToNextPage();
  }
}
