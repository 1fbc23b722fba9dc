package com.lorvario.pay.cash;

import com.c.a.ac;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.util.AppUtils;

/**
 * Update listener that writes the current animated value into the cash text on each frame.
 */
class CashValueListener implements ac.b_2 {

    final PayCashHomeActivity.CashHolder owner;


    CashValueListener(PayCashHomeActivity.CashHolder owner) {
        this.owner = owner;
    }


    @Override
    public void a(ac animation) {
        // The animated value keeps its fractional part and is formatted with two decimals.
        owner.activity.valueText.setText(AppUtils.makeSmallSuffixSpan(QuoteUtils.formatDecimal(2, ((Number) animation.l()).floatValue())));
    }
}
