package com.lorvario.circle;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.maps2d.model.Marker;

class MoveLocationConfirmListener implements View.OnClickListener {

	final MoveLactionActivity activity;
	final Marker marker;
	
    MoveLocationConfirmListener(MoveLactionActivity activity, Marker marker) {
    	this.activity = activity;
    	this.marker = marker;
	}
	
	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		data.putExtra("title", marker.getTitle());
		// Falls back to the marker's title when its snippet is empty.
		if (!TextUtils.isEmpty(marker.getSnippet())) {
			data.putExtra("Snippet",marker.getSnippet());
		} else {
			data.putExtra("Snippet",marker.getTitle());
		}
		// The position is sent as longitude and latitude strings.
		data.putExtra("longitude", String.valueOf(marker.getPosition().longitude));
		data.putExtra("latitude", String.valueOf(marker.getPosition().latitude));
		activity.setResult(1078, data);
		activity.finish();
	}
	
}
