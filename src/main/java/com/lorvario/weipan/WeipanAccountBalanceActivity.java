package com.lorvario.weipan;

import android.os.Bundle;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;

/**
 * Shows the weipan cash balance its caller passes in "weipan_balance".
 */
public class WeipanAccountBalanceActivity extends TJRBaseActionBarSwipeBackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weipan_account_balance);
		double balance = 0;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			balance = bundle.getDouble("weipan_balance");
		}
		((TextView) findViewById(R.id.tvBalance)).setText(AppUtils.formatDecimal(2, balance));
	}
}
