package com.lorvario.circle;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.maps2d.model.b_2;

class MoveLocationConfirmListener implements View.OnClickListener {

	final MoveLactionActivity activity;
	final b_2 marker;
	
    MoveLocationConfirmListener(MoveLactionActivity activity, b_2 marker) {
    	this.activity = activity;
    	this.marker = marker;
	}
	
	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		data.putExtra("title", marker.b());
		// Falls back to the marker's b() text when c() is empty.
		if (!TextUtils.isEmpty(marker.c())) {
			data.putExtra("Snippet",marker.c());
		} else {
			data.putExtra("Snippet",marker.b());
		}
		// Field b is sent as longitude and a as latitude.
		data.putExtra("longitude", String.valueOf(marker.a().b));
		data.putExtra("latitude", String.valueOf(marker.a().a));
		activity.setResult(1078, data);
		activity.finish();
	}
	
}
