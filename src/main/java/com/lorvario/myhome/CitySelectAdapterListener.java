/*
 * Passes each city picked in the city adapter straight to the activity's selectCity, with the item
 * string unchanged.
 */
package com.lorvario.myhome;

import com.lorvario.myhome.adapter.CityAdapter;

/**
 * Action by clicking a city name
 */
class CitySelectAdapterListener implements CityAdapter.SelectionListener {
	final MyhomeCityActivity activity;

	CitySelectAdapterListener(MyhomeCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelectionChanged(String selectedItem) {
		activity.selectCity(selectedItem);
	}
}
