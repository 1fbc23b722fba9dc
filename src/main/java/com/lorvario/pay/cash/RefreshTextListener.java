/*
 * Animator listener bound to a PayCashHomeActivity.CashHolder that, once the animation ends,
 * writes the activity's cashValue into valueText as a small-suffix span.
 */
package com.lorvario.pay.cash;

import com.nineoldandroids.animation.Animator;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.util.AppUtils;

/**
 * Only the end callback onAnimationEnd does anything; it writes the final cashValue.
 */
class RefreshTextListener implements Animator.AnimatorListener {

    final PayCashHomeActivity.CashHolder owner;

    RefreshTextListener(PayCashHomeActivity.CashHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Reads cashValue rather than the animator's last value, so the final text comes from the
        // stored amount, not from the last animation frame.
        owner.activity.valueText.setText(AppUtils.makeSmallSuffixSpan(QuoteUtils.formatDecimal(2, owner.activity.cashValue)));
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
