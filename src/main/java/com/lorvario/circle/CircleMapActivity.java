package com.lorvario.circle;

import android.os.Bundle;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.lorvario.R;
import com.lorvario.ui.TJRBaseActionBarActivity;

public class CircleMapActivity extends TJRBaseActionBarActivity {
	private MapView mapView;
	private AMap map;
	private Marker marker;
	private String longitude, latitude, snippet;
	private LatLonPoint point;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getExtras() != null) {
			longitude = getIntent().getExtras().getString("longitude");
			latitude = getIntent().getExtras().getString("latitude");
			snippet = getIntent().getExtras().getString("Snippet");
		}
		setContentView(R.layout.circle_map);
		mapView = (com.amap.api.maps2d.MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		// setUpMap must run after the extras are read, because the marker is built with snippet.
		// It must also run before the block below, which uses map and marker.
		setUpMap();

		// Both coordinates are needed. If either is missing, the camera and marker keep their
		// initial state.
		if (latitude != null && longitude != null) {
			point = new LatLonPoint(Double.parseDouble(latitude), Double.parseDouble(longitude));
			// 把地图移动到屏幕中央
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(point.getLatitude(), point.getLongitude()), 15));
			// 在解析出的经纬度上标记
			marker.setPosition(new LatLng(point.getLatitude(), point.getLongitude()));
		}
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		// This guard stops a second call from adding another marker to the same map.
		if (map == null) {
			map = mapView.getMap();
			// 添加标记点
			marker = map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_movelocation_ding))
					.snippet(snippet));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

}
