/*
 * Receives location fixes and stops further updates once a fix succeeds. It then fetches the
 * circles near that longitude and latitude and passes the response to pushHelper before refreshing
 * the view. A fix with an error code is only logged, and a null location is ignored.
 */
package com.lorvario.circle;

import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.lorvario.http.tjrcpt.TjrCircleApi;

/**
 * 定位监听
 *
 */
class NearbyCircleBakLocationListener implements AMapLocationListener {
	
	final NearbyCircleActivityBak activity;
	
	NearbyCircleBakLocationListener(NearbyCircleActivityBak activity){
		this.activity=activity;
	}
	
	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			if (location.getErrorCode() == 0) {
				// Stopping after the first good fix means the nearby search runs once each time
				// locating is started.
				if (activity.locationClient != null && activity.locationClient.isStarted()) {
					activity.locationClient.stopLocation();
				}

				try {
					// Runs the request on the callback thread; failures are logged and the view
					// is left as it was.
					String circleList = TjrCircleApi.getInstance().findCircleByNum(activity.currentUser.getUserId(),String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()));
					activity.pushHelper.handleResult(circleList);
					activity.updateView();
				} catch (Exception e) {
					Log.e("NearbyCircle", "findCircleByNum failed", e);
				}
			} else {
				Log.e("AmapError", "location Error, ErrCode:" + location.getErrorCode() + ", errInfo:" + location.getErrorInfo());
			}
		}
	}
	
}
