package com.lorvario.pay.cash;

import com.c.a.a_2;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.util.AppUtils;

/**
 * Only the end callback b does anything; it writes the final cashValue.
 */
class RefreshTextListener implements a_2.a_3 {

    final PayCashHomeActivity.CashHolder owner;

    RefreshTextListener(PayCashHomeActivity.CashHolder owner) {
        this.owner = owner;
    }

    @Override
    public void a(a_2 animation) {
    }

    @Override
    public void b(a_2 animation) {
        // Uses the stored cashValue instead of the last animated frame, so the text ends exactly
        // on the real amount.
        owner.activity.valueText.setText(AppUtils.makeSmallSuffixSpan(QuoteUtils.formatDecimal(2, owner.activity.cashValue)));
    }

    @Override
    public void c(a_2 animation) {
    }

    @Override
    public void d(a_2 animation) {
    }
}
