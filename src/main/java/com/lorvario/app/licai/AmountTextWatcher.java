/*
 * Keeps the profit labels and the ruler in step with the amount in the activity's money field.
 * After each edit it caps the amount at 100000, works out the expected profit and the bank
 * comparison from detail, and scrolls the ruler to the matching position.
 */
package com.lorvario.app.licai;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorvario.quotation.chart.QuoteUtils;

class AmountTextWatcher implements TextWatcher {

	final FinancialDetailActivity activity;

	AmountTextWatcher(
			FinancialDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		try {

			// Empty or non-numeric text throws here and is caught at the end, so the labels and
			// the ruler keep their last values.
			long string = Long.parseLong(activity.moneyInput.getText().toString());
			if (string > 100000) {
				// Setting the text runs this method again. That nested call parses 100000, which
				// passes the cap, so the recursion stops there.
				activity.moneyInput.setText("100000");
				string = Long.parseLong(activity.moneyInput.getText().toString());
			}
			activity.moneyInput.setSelection(activity.moneyInput.getText()
					.length());

			// For example, 20000 at profit "4.5" over term "30" gives 20000 × 0.045 × 30 / 365 ≈
			// 73.97.
			double profits = string * (Double.parseDouble(activity.detail.profit) * 0.01)
					* Long.parseLong(activity.detail.term) / 365.0d;
			activity.profitText.setText(QuoteUtils.formatDecimal(2, profits)
					+ "元");
			activity.bankProfitText.setText(QuoteUtils.formatDecimal(2, profits
					/ activity.detail.bankRate) + "元");

			if (string == 0) {
				activity.scrollView.scrollTo(0, 0);
			} else {
				// stepValue is a long, so the division truncates to whole steps before it is
				// scaled to pixels.
				activity.scrollView
						.scrollTo((int) (string / activity.graduationView.stepValue * activity.graduationView.pixelsPerStep),
								0);
			}

		} catch (Exception e) {
		}
	}

	@Override
	public void beforeTextChanged(CharSequence sequence,
			int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence sequence, int start,
			int before, int count) {
	}
}
