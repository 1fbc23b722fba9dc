/*
 * Error dialog for the welcome introduction screen. Either button dismisses the activity's
 * errorDialog, which showErrorDialog sets to this instance.
 */
package com.lorvario.welcome;

import android.content.Context;

import com.lorvario.http.widget.dialog.base.BaseDialog;

class IntroErrorDialog extends BaseDialog {
  final WelcomeIntroductionActivity activity;

  IntroErrorDialog(WelcomeIntroductionActivity activity, Context context) {
    super(context);
    this.activity = activity;
  }

  @Override
  public void onPositiveClick() {
    activity.errorDialog.dismiss();
  }

  @Override
  public void onNegativeClick() {
    activity.errorDialog.dismiss();
  }
}
