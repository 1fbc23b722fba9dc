/*
 * A location callback for circle creation that records one good fix.
 */
package com.lorvario.circle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

/**
 * Takes the first good fix as the new circle's place: keeps its coordinates, stops locating and
 * closes the progress shown by startLocation.
 */
class CreateCircleLocationListener implements AMapLocationListener {
	final CreateCircleActivity activity;

	CreateCircleLocationListener(CreateCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// The progress dialog is dismissed on every callback, including failed fixes.
		activity.dismissProgressDialog();
		if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
			// Locating keeps running after a failed fix, so a later good one can still be taken,
			// and it stops on the first success. Coordinates are stored as strings; for example,
			// 31.23 becomes "31.23".
			activity.locationClient.stopLocation();
			activity.longitude = String.valueOf(aMapLocation.getLongitude());
			activity.latitude = String.valueOf(aMapLocation.getLatitude());
		}
	}
}
