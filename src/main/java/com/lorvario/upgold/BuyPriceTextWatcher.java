/*
 * Edits the Editable in place in afterTextChanged, which runs the watcher again; the second pass
 * finds the text within limits and only refreshes.
 */
package com.lorvario.upgold;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the typed price to the product's decimals and refreshes the derived values after each
 * edit.
 */
class BuyPriceTextWatcher implements TextWatcher {
    final UPGoldBuyActivity activity;

    BuyPriceTextWatcher(UPGoldBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int dot = s.toString().indexOf(".");
        // A leading dot is deleted, so ".5" becomes "5".
        if (dot == 0) {
            s.delete(0, 1);
        } else if (dot > 0) {
            if (activity.priceDecimals == 0) {
                // With no decimals allowed, the dot and everything after it go: "12.3" becomes
                // "12".
                s.delete(dot, s.length());
            } else if (s.length() - 1 - dot > activity.priceDecimals) {
                s.delete(dot + 1 + activity.priceDecimals, s.length());
            }
        }
        activity.refreshMaxBuy();
        activity.refreshExpectedPay();
    }
}
