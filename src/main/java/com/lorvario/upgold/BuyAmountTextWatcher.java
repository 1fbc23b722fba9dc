/*
 * Trims the buy-amount field as the user types, then refreshes the activity's maximum-buy and
 * expected-payment displays from the trimmed text.
 */
package com.lorvario.upgold;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorvario.upgold.helper.GoldTradeUtils;

class BuyAmountTextWatcher implements TextWatcher {
	final UPGoldBuyActivity activity;

	BuyAmountTextWatcher(UPGoldBuyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// A leading dot is dropped, and for variety type 1 any dot is removed. Otherwise digits
		// past two decimals are cut: "1.234" has its dot at index 1 and three digits after it, so
		// delete(4,5) leaves "1.23".
		int dot = s.toString().indexOf(".");
		if (dot == 0) {
			s.delete(0, 1);
		} else if (dot > 0) {
			int type = GoldTradeUtils
					.getVarietyType(activity.marketInfo.code);
			// 品种类型为 1 时交易数量只允许整数，否则最多保留两位小数
			if (1 == type) {
				s.delete(dot, dot + 1);
			} else {
				if (s.length() - 1 - dot > 2) {
					s.delete(dot + 3, dot + 4);
				}
			}
		}
		activity.refreshMaxBuy();
		activity.refreshExpectedPay();
	}
}
