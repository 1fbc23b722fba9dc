/*
 * Reads the caller's extras once in onCreate and keeps the balance in a field for the click
 * handler. The balance is shown with two decimals, and one click handler serves both buttons.
 */
package com.lorvario.weipan;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;

/**
 * Shows the weipan cash balance its caller passes in "weipan_balance", with the recharge entry and,
 * when "weipan_tx_status" (the balance answer's tx_status) is 1, the withdrawal entry; both are
 * handed the balance.
 */
public class WeipanAccountBalanceActivity extends TJRBaseActionBarSwipeBackActivity implements View.OnClickListener {
	private double balance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weipan_account_balance);
		// Stays 0 when no extras arrive, which keeps the withdrawal button hidden.
		int txStatus = 0;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// String.valueOf followed by parseDouble accepts the extra whether it was put as a
			// double, a string or another number type.
			balance = Double.parseDouble(String.valueOf(bundle.get("weipan_balance")));
			txStatus = bundle.getInt("weipan_tx_status");
		}
		((TextView) findViewById(R.id.tvBalance)).setText(AppUtils.formatDecimal(2, balance));
		findViewById(R.id.btnRecharge).setOnClickListener(this);
		findViewById(R.id.btnWithdraw).setOnClickListener(this);
		findViewById(R.id.btnWithdraw).setVisibility(txStatus == 1 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		Bundle data = new Bundle();
		data.putDouble("weipan_balance", balance);
		// Any click that is not btnRecharge opens withdrawals; only the two buttons above register
		// this listener.
		IntentUtil.startActivity(this, v.getId() == R.id.btnRecharge ? WeipanRechargeActivity.class
				: WeipanWithdrawalsActivity.class, data);
	}
}
