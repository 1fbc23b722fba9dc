/*
 * Hosts the stock setup fragment and, on finish, asks it to sync any reordering before returning
 * RESULT_OK. When guide 2 should be shown, a LayoutWatcher waits for the container's layout, then
 * shows the guide window once.
 */
package com.lorvario.quotation.my.setup;

import android.os.Bundle;

import com.lorvario.R;
import com.lorvario.guide.GuideWindow;
import com.lorvario.guide.LayoutWatcher;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;

/**
 * 自选股设置
 */
public class SetUpActivity extends TJRBaseActionBarSwipeBackActivity implements LayoutWatcher.Callback {
	private LayoutWatcher guideHelper;
	private GuideWindow guideOverlay;
	private String fragmentTag = "dslvTag";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.stock_setup);

		// The fragment is added only on first creation; after a restore the manager recreates it
		// under the same tag, and adding again would duplicate it.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.setup, new MyStockSetUpDSLVFragment(), fragmentTag)
					.commit();
		}

		if (getPreference().shouldShowGuide(2))
			guideHelper = new LayoutWatcher(findViewById(R.id.setup), this);
	}

	@Override
	public void finish() {
		// Relies on the tag set in onCreate. RESULT_OK is always set, whatever the sync outcome.
		MyStockSetUpDSLVFragment f = (MyStockSetUpDSLVFragment) getSupportFragmentManager().findFragmentByTag(
				fragmentTag);
		f.syncStockOrder();

		setResult(RESULT_OK);
		super.finish();
	}

	@Override
	public void onLayoutReady() {
		guideOverlay = new GuideWindow(this, 2);
		guideOverlay.show(findViewById(R.id.setup));
		// Unregistering after the first callback keeps the guide from being shown again.
		guideHelper.unregister();
	}
}
