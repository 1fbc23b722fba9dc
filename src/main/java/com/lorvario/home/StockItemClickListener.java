/*
 * When a speed row is tapped, it takes the value at that position from the adapter's speedValues,
 * marks it as selected, redraws the list, and stores it with StockPrefs.setSelectSpeed.
 */
package com.lorvario.home;

import android.view.View;
import android.widget.AdapterView;

import com.lorvario.util.config.StockPrefs;

class StockItemClickListener implements AdapterView.OnItemClickListener {
	final StockSettingActivity activity;

	StockItemClickListener(StockSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.stockAdapter.selectedSpeed = activity.stockAdapter.speedValues.get(position);
		activity.stockAdapter.notifyDataSetChanged();
		StockPrefs.setSelectSpeed(activity, activity.stockAdapter.selectedSpeed);
	}
}
