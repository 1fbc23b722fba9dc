/*
 * Implements TradeClauseChecker's agreement callback: onAgreed passes the stored activity and its
 * three strings, in constructor order, to ComponentLauncher.launchSafely.
 */
package com.lorvario.ui;

import com.lorvario.app.download.ComponentLauncher;
import com.lorvario.pay.util.TradeClauseChecker;

class PayResultCallbackImpl implements TradeClauseChecker.AgreementCallback {

    final TJRBaseActionBarActivity activity;
    final String firstText;
    final String secondText;
    final String thirdText;

    PayResultCallbackImpl(final TJRBaseActionBarActivity activity, final String firstText, final String secondText, final String thirdText){
        this.activity = activity;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    @Override
    public void onAgreed() {
        ComponentLauncher.launchSafely(activity, firstText, secondText, thirdText);
    }
}
