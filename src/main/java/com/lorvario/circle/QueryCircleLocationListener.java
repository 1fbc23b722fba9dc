/*
 * On a location fix, stops locating and shows the distance from the user to the queried circle's
 * stored coordinates.
 */
package com.lorvario.circle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.model.LatLng;
import com.lorvario.circle.util.LocationHelper;

class QueryCircleLocationListener implements AMapLocationListener {

	final QueryCircleResultActivity activity;

	QueryCircleLocationListener(QueryCircleResultActivity a) {
		activity = a;
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		activity.stopLocating();
		if (null != aMapLocation) {
			if (aMapLocation.getErrorCode() == 0) {
				// The progress dialog closes only on a successful fix; on an error or a null
				// location it stays up.
				if (activity.progressDialog != null
						&& activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
				}
				if (activity.circleInfo != null) {
					LatLng from = new LatLng(aMapLocation.getLatitude(),aMapLocation.getLongitude());
					// Circle coordinates are Strings; Double.parseDouble throws if either is not a
					// number.
					LatLng to = new LatLng(Double.parseDouble(activity.circleInfo.latitude),
											Double.parseDouble(activity.circleInfo.longitude));
					activity.distanceText.setText(LocationHelper.distanceBetween(from, to));
				}
			}
		}
	}
}
