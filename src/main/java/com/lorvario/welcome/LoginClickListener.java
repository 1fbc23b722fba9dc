/*
 * Click handler for the introduction screen's next button. Every click starts LoginActivity
 * through IntentUtil, using the activity as context.
 */
package com.lorvario.welcome;

import android.view.View;

import com.lorvario.login.LoginActivity;
import com.lorvario.util.IntentUtil;

class LoginClickListener implements View.OnClickListener {
  final WelcomeIntroductionActivity activity;

  LoginClickListener(WelcomeIntroductionActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    IntentUtil.startActivity(activity, LoginActivity.class);
  }
}
