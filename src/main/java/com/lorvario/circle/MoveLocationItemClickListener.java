package com.lorvario.circle;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.amap.api.services.core.PoiItem;

@SuppressWarnings("rawtypes")
class MoveLocationItemClickListener implements AdapterView.OnItemClickListener {
	
	final MoveLactionActivity activity;

	MoveLocationItemClickListener(MoveLactionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Rows are read from the POI adapter directly, not from parent.
		PoiItem item = (PoiItem) activity.poiAdapter.getItem(position);
		if (item != null) {
			Intent data = new Intent();
			data.putExtra("title", item.toString());
			// Falls back to the POI's text when its snippet is empty, so Snippet is never empty.
			if (!TextUtils.isEmpty(item.getSnippet())) {
				data.putExtra("Snippet", item.getSnippet());
			} else {
				data.putExtra("Snippet", item.toString());
			}
			// Coordinates are sent as strings, longitude and latitude.
			data.putExtra("longitude", String.valueOf(item.getLatLonPoint().getLongitude()));
			data.putExtra("latitude", String.valueOf(item.getLatLonPoint().getLatitude()));
			// Result code 1078 carries the chosen place back.
			activity.setResult(1078, data);
			activity.finish();
		}
	}

}
