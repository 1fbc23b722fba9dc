/*
 * A location callback for the circle info screen. It turns each successful fix into a distance
 * label measured against the circle's stored coordinates.
 */
package com.lorvario.circle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.model.LatLng;
import com.lorvario.circle.util.LocationHelper;

/**
 * Shows the distance from the user's position to the circle once a fix arrives.
 */
class CircleInfoLocationListener implements AMapLocationListener {
	final CircleInfomationActivity activity;

	CircleInfoLocationListener(CircleInfomationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Error code 0 is the location library's success code. Fixes that arrive before circleInfo
		// is loaded are dropped, and each later good fix rewrites the text.
		if (aMapLocation != null && aMapLocation.getErrorCode() == 0 && activity.circleInfo != null) {
			LatLng from = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
			// The circle's latitude and longitude are held as strings and must parse as doubles
			// here.
			LatLng to = new LatLng(Double.parseDouble(activity.circleInfo.latitude),
					Double.parseDouble(activity.circleInfo.longitude));
			activity.distText.setText(LocationHelper.distanceBetween(from, to));
		}
	}
}
