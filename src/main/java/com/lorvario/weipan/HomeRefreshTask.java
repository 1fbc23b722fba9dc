/*
 * Refreshes the home screen from cached quotes. It updates the price views and any open trade or
 * order-stop dialog, then redraws the rise/fall ratio bar and percentages for the current code.
 */
package com.lorvario.weipan;

import com.lorvario.util.AppUtils;
import com.lorvario.weipan.entity.WeipanPriceRange;

class HomeRefreshTask implements Runnable {
	
	// 宿主引用
	final WeipanHomeActivity home;
	
	HomeRefreshTask(WeipanHomeActivity home) {
		this.home = home;
	}

	@Override
	public void run() {
		if (home.getCurrPrice() != null) {
			home.updatePriceViews();
			if (home.tradeDialog != null && home.tradeDialog.isShowing()) {
				// With a followed position, the trade dialog shows the followed code's price from
				// currPrices instead of the current code's price.
				if (home.followInfo != null && home.followInfo.positionId > 0) {
					home.tradeDialog.updateCurrPrice(home.currPrices
							.get(home.followInfo.code));
				} else {
					home.tradeDialog
							.updateCurrPrice(home.getCurrPrice());
				}
			}
			if (home.orderStopDialog != null && home.orderStopDialog.isShowing()) {
				home.orderStopDialog
						.updateQuote(home.getCurrPrice());
			}
		}
		WeipanPriceRange range = home.riseDownMap
				.get(home.getCurrCode());

		if (range != null) {
			// A zero total centres the bar at 50 of 100. Otherwise, min 30 and max 70 give a bar
			// max of 100 and progress 30, shown as 30% rise and 70% fall. The int casts drop any
			// fractional part.
			if ((range.min + range.max) == 0) {
				home.riseProgress.setMax(100);
				home.riseProgress.setProgress(50);
			} else {
				home.riseProgress.setMax((int) (range.min + range.max));
				home.riseProgress.setProgress((int) range.min);
			}

			double progress = range.min / (range.min + range.max);
			home.riseNumText.setText(AppUtils.formatDecimal(2,
					progress * 100)
					+ "%");
			home.downNumText.setText(AppUtils.formatDecimal(2,
					(1 - progress) * 100)
					+ "%");

		}
	}
}
