/*
 * Shows one vehicle's position as a car marker on a map view. The record id comes from the saved
 * state first, then from the launching intent's "_id" extra, and defaults to 0. It is saved again
 * in onSaveInstanceState, so a recreated activity reloads the same record. A VehicleRecordLoader
 * for that id runs through requestManager, and a map-loaded callback is registered on the map.
 * updateMarker places the marker once the vehicle is set. The activity forwards its create,
 * resume, destroy and low-memory calls to the MapView.
 */
package com.obromex.ubi;

import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.obromex.dd.loaders.VehicleRecordLoader;
import com.obromex.telkomsel.R;
import com.obromex.ubi.util.AppUtils;

public class MapActivity extends MainActivity {

	MapView mapView;
	GoogleMap map;

	long recordId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_map);
		super.onCreate(savedInstanceState);

		setActionBarTitle("Current Location");

		if (savedInstanceState != null) {
			recordId = savedInstanceState.getLong("_id");
		} else if (getIntent() != null) {
			recordId = getIntent().getLongExtra("_id", 0);
		}

		requestManager.execute(new VehicleRecordLoader(recordId), new MapVehicleCallback(this));

		mapView = (MapView) findViewById(R.id.mapview);
		// MapView must receive the activity's onCreate with the same Bundle before getMap is used,
		// so this call precedes map setup.
		mapView.onCreate(savedInstanceState);
		map = mapView.getMap();
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.setOnMapLoadedCallback(new MapReadyCallback(this));
	       
		MapsInitializer.initialize(this);

	}

	final void updateMarker() {
		// Does nothing until the vehicle is loaded; MapVehicleCallback runs it again then.
		if (vehicle == null) return;
		LatLng latLng = new LatLng(vehicle.latitude, vehicle.longitude);
		map.addMarker(new MarkerOptions()
				.position(latLng)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_car))
				.title(vehicle.name));

		// Zoom level 14 centers on the car at street scale, and animateCamera moves there smoothly
		// instead of jumping.
		CameraUpdate cUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 14);
		map.animateCamera(cUpdate);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putLong("_id", recordId);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		mapView.onResume();
        AppUtils.trackScreen(this, "Current Location Screen");
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mapView.onLowMemory();
	}

}
