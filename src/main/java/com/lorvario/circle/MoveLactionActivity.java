/*
 * Lets the user pick a location from a map and a list. onCreate binds the MapView, the POI list
 * and a confirm button in the action bar, then shows a progress dialog and starts an AMap location
 * client. onLocationChanged takes the first good fix, centres the map on it at zoom 15, drops a
 * marker, gives the confirm button its listener with that marker, and makes the fix the only list
 * row. The activity forwards its lifecycle callbacks to the MapView.
 */
package com.lorvario.circle;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.lorvario.R;
import com.lorvario.circle.adapter.PoiSearchAdapter;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.ViewUtil;

import java.util.ArrayList;

/**
 * Picks a place for a circle or a party: locates the user, pins the fix on the map and lists it;
 * the pin (confirm button) or a list row goes back under result code 1078.
 */
public class MoveLactionActivity extends TJRBaseActionBarSwipeBackActivity implements AMapLocationListener {
	private MapView mapView;
	private AMap map;
	private TextView confirmView;
	private AMapLocationClient locationClient;
	/**
	 * Its items are replaced wholesale on each good fix.
	 */
	PoiSearchAdapter poiAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_move_location);
		mapView = (MapView) findViewById(R.id.map);
		// The MapView must get its own onCreate with the saved state before getMap is used.
		mapView.onCreate(savedInstanceState);
		map = mapView.getMap();
		ListView listView = (ListView) findViewById(R.id.lvPoi);
		poiAdapter = new PoiSearchAdapter(this);
		listView.setAdapter(poiAdapter);
		listView.setOnItemClickListener(new MoveLocationItemClickListener(this));

		View customView = ViewUtil.inflate(this, R.layout.circle_create_circle_custom_view);
		confirmView = (TextView) customView.findViewById(R.id.btnCreateIssue);
		confirmView.setText(R.string.move_location_confirm);
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		actionBar.setCustomView(customView, params);

		// Stays up until the first location callback, whether that fix succeeds or fails.
		showProgressDialog();
		locationClient = new AMapLocationClient(getApp());
		// The listener is set before startLocation so the first fix reaches onLocationChanged.
		locationClient.setLocationListener(this);
		locationClient.startLocation();
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		dismissProgressDialog();
		// On failure the client keeps running, since stopLocation is only reached after a good
		// fix, so a later callback can still succeed.
		if (location == null || location.getErrorCode() != 0) {
			AppUtils.showShortToast(location == null ? getString(R.string.move_location_failed) : location.getErrorInfo(), this);
			return;
		}
		// Stopped after the first good fix so the marker and list row are built once.
		locationClient.stopLocation();
		LatLng here = new LatLng(location.getLatitude(), location.getLongitude());
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(here, 15));
		// The fix is the pin and the first row ("[当前]") of the list.
		confirmView.setOnClickListener(new MoveLocationConfirmListener(this, map.addMarker(new MarkerOptions().position(here)
				.title(location.getAddress()).snippet(location.getAddress())
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_movelocation_ding)))));
		ArrayList<PoiItem> items = new ArrayList<PoiItem>();
		// The row uses an empty id, with the address as both title and snippet.
		items.add(new PoiItem("", new LatLonPoint(here.latitude, here.longitude), location.getAddress(), location.getAddress()));
		poiAdapter.items = items;
		poiAdapter.notifyDataSetChanged();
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
		// The location client and MapView are both released before super.onDestroy.
		locationClient.onDestroy();
		mapView.onDestroy();
		super.onDestroy();
	}
}
