package com.lorvario.pay.cash;

import com.nineoldandroids.animation.ValueAnimator;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.util.AppUtils;

/**
 * Update listener that writes the current animated value into the cash text on each frame.
 */
class CashValueListener implements ValueAnimator.AnimatorUpdateListener {

    final PayCashHomeActivity.CashHolder owner;


    CashValueListener(PayCashHomeActivity.CashHolder owner) {
        this.owner = owner;
    }


    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value keeps its fractional part and is formatted with two decimals.
        owner.activity.valueText.setText(AppUtils.makeSmallSuffixSpan(QuoteUtils.formatDecimal(2, ((Number) animation.getAnimatedValue()).floatValue())));
    }
}
