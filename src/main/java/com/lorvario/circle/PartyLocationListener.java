/*
 * Receives a location fix for the party detail screen, stores it in the activity and rewrites the
 * location label as the party address plus the distance text.
 */
package com.lorvario.circle;

import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

class PartyLocationListener implements AMapLocationListener {

	final PartyDetailActivity activity;

	PartyLocationListener(PartyDetailActivity a) {
		this.activity = a;
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Stops after the first callback, so this is a single-shot fix, and the progress dialog
		// goes with it, whether or not a fix came.
		activity.stopLocating();
		if (activity.progressDialog != null
				&& activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		if (null != aMapLocation) {
			// Error code 0 is success; any other code is only logged, leaving the earlier
			// coordinates and label as they were.
			if (aMapLocation.getErrorCode() == 0) {
				activity.currentLatitude = aMapLocation.getLatitude();
				activity.currentLongitude = aMapLocation.getLongitude();
				
				Log.v("fwl", "定位成功--currentLatitude-->" + activity.currentLatitude + "--currentLongitude-->" + activity.currentLongitude + "--partyItemEntity.latitude-->" + activity.partyEntity.latitude + "--partyItemEntity.longitude-->" + activity.partyEntity.longitude);
				
				// getDistanceText is called after currentLatitude and currentLongitude are set, so
				// it sees this fix.
				activity.locationText.setText(activity.partyEntity.address + "  " + activity.getDistanceText());
			} else {
				// 定位失败
				Log.e("AmapError",
						"location Error, ErrCode:" + aMapLocation.getErrorCode()
								+ ", errInfo:" + aMapLocation.getErrorInfo());
			}
		}
	}

}
