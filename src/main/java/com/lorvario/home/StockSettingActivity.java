/*
 * Settings screen with two mutually exclusive paint-style rows and a list of speeds. Both style
 * rows share one ModeClickListener, which checks one box, clears the other, and saves the choice
 * through StockPrefs.setPaintStyle. onCreate restores the saved style by simulating a click on the
 * matching row. It then fills the list from SpeedAdapter, and StockItemClickListener stores
 * whichever speed is tapped.
 */
package com.lorvario.home;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.lorvario.R;
import com.lorvario.home.adapter.SpeedAdapter;
import com.lorvario.ui.AppListView;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.config.StockPrefs;

public class StockSettingActivity extends TJRBaseActionBarSwipeBackActivity {
	private LinearLayout kongxinLayout;
	private LinearLayout shixinLayout;
	private CheckBox kongxinCheckBox;
	private CheckBox shixinCheckBox;
	private AppListView stockListView;
	/**
	 * Package-visible so StockItemClickListener can read speedValues and set selectedSpeed on it.
	 */
	SpeedAdapter stockAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_stock_setting);
		ModeClickListener mlistener = new ModeClickListener();
		kongxinLayout = (LinearLayout) findViewById(R.id.llkongxin);
		shixinLayout = (LinearLayout) findViewById(R.id.llshixin);
		shixinCheckBox = (CheckBox) findViewById(R.id.cbshixin);
		kongxinCheckBox = (CheckBox) findViewById(R.id.cbkongxin);
		kongxinLayout.setOnClickListener(mlistener);
		shixinLayout.setOnClickListener(mlistener);
		stockAdapter = new SpeedAdapter(this);
		// This must come after both setOnClickListener calls, otherwise the simulated click would
		// not update the checkboxes. It also writes the stored style back unchanged.
		if (StockPrefs.isPaintStyle(this))
			shixinLayout.performClick();
		else
			kongxinLayout.performClick();
		stockListView = (AppListView) findViewById(R.id.lvList);
		stockListView.setAdapter(stockAdapter);
		stockListView.setOnItemClickListener(new StockItemClickListener(this));
	}

	private class ModeClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.llkongxin:
				// The other box is cleared before this one is checked, so exactly one style stays
				// checked.
				if (shixinCheckBox.isChecked())
					shixinCheckBox.setChecked(false);
				kongxinCheckBox.setChecked(true);
				StockPrefs.setPaintStyle(StockSettingActivity.this, false);
				break;
			case R.id.llshixin:
				if (kongxinCheckBox.isChecked())
					kongxinCheckBox.setChecked(false);
				shixinCheckBox.setChecked(true);
				StockPrefs.setPaintStyle(StockSettingActivity.this, true);
				break;
			}
		}
	}
}
