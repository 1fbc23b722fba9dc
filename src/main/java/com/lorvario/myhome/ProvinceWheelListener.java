package com.lorvario.myhome;

import com.lorvario.stockschedule.util.OnWheelChangedListener;
import com.lorvario.stockschedule.util.WheelView;

/**
 * Action when the province should be changed
 */
class ProvinceWheelListener implements OnWheelChangedListener {
	final MyHomeInfoActivity activity;
	final WheelView wheel;

	ProvinceWheelListener(MyHomeInfoActivity activity, WheelView wheel) {
		this.activity = activity;
		this.wheel = wheel;
	}

	@Override
	public void onChanged(WheelView view, int oldIndex, int newIndex) {
		// The city update runs 200 ms later. Rapid scrolling queues one update per change, and the
		// last one to run wins.
		wheel.postDelayed(new CityAdapterUpdater(this, newIndex), 200);			// change the corresponding city adapter
	}
}
