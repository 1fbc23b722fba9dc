package com.lorvario.virualtrade;

import android.os.Bundle;

import com.lorvario.R;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;

/**
 * Simulated trading guide (模拟炒股), opened from the simulated assets screen with no extras. The simulated trade
 * service of this tree (TjrTradeApi) has no call for it, so the screen shows its title only.
 */
public class StockSimListActivity extends TJRBaseActionBarSwipeBackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.virualtrade_screen);
		setTitle("模拟炒股");
	}
}
