/*
 * Loads the account's able balance on create. The button asks for the relief, and the balance is
 * then loaded again so the new figure appears. Both calls use TradeTask: request() returns the
 * service answer, and onAnswer receives it as an EntrustResult.
 */
package com.lorvario.virualtrade;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.tjrcpt.TjrTradeApi;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.virualtrade.entity.EntrustResult;

/**
 * Simulated assets relief (紧急赚娱), opened from the simulated assets screen's menu with no extras: shows the
 * account's able money and asks the simulated trade service for the relief (TjrTradeApi.fixAssets), showing
 * its answer.
 */
public class FixAssetsActivity extends TJRBaseActionBarSwipeBackActivity {
	TextView tvEnableBalance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.virualtrade_fix_assets);
		setTitle("紧急赚娱");
		tvEnableBalance = (TextView) findViewById(R.id.tvEnableBalance);
		findViewById(R.id.btnFix).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new TradeTask(FixAssetsActivity.this) {
					@Override
					String request() {
						return TjrTradeApi.getInstance().fixAssets(String.valueOf(getCurrentUserId()));
					}

					@Override
					void onAnswer(EntrustResult result) {
						// An empty message from the service is replaced by a fixed success text.
						AppUtils.showShortToast(TextUtils.isEmpty(result.message) ? "紧急赚娱已到账" : result.message, activity);
						// The balance is reloaded after the relief, because otherwise the screen
						// would keep showing the old figure.
						loadBalance();
					}
				}.executeTask();
			}
		});
		loadBalance();
	}

	void loadBalance() {
		new TradeTask(this) {
			@Override
			String request() {
				return TjrTradeApi.getInstance().getHoldAssets(String.valueOf(getCurrentUserId()));
			}

			@Override
			void onAnswer(EntrustResult result) {
				// Without a trade account the previous text stays. mAbleBalance arrives as text
				// and is parsed to a double before formatting.
				if (result.getTradeAccount() != null)
					tvEnableBalance.setText(AppUtils.formatAmountCompact(Double.parseDouble(result.getTradeAccount().mAbleBalance)));
			}
		}.executeTask();
	}
}
