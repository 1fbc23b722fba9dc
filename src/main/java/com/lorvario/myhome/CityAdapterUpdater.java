/*
 * Runnable that replaces the owner's wheel adapter with one province's city list and then selects
 * its first city.
 */
package com.lorvario.myhome;

import com.lorvario.myhome.adapter.StringArrayAdapter;

/**
 * To update the city adapter
 */
class CityAdapterUpdater implements Runnable {

	final ProvinceWheelListener owner;
	final int index;

	CityAdapterUpdater(ProvinceWheelListener owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void run() {
		owner.wheel.setAdapter(new StringArrayAdapter(owner.activity.cityListsByProvince[index]));
		// Resets to the first city because the old position may lie past the end of the new list.
		owner.wheel.setCurrentItem(0);
	}
}
