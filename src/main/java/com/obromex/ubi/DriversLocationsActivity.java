/*
 * Plots drivers' locations on a Google map. onCreate forwards its state to the MapView and
 * requests driver locations with DriversLocationsCallback. setupMap configures the map and creates
 * the status and vehicle listeners, and requestVehicleData sends per-vehicle requests to them.
 * showVehicleMarkers loads each driver's photo for a marker and fits the camera around all
 * positions, while queryVehicles reads the same fields from the local "vehicles" table. Both
 * requestVehicleData and showVehicleMarkers need the vehicles list to be set first.
 */
package com.obromex.ubi;

import android.database.Cursor;
import android.os.Bundle;
import android.util.TypedValue;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.obromex.receivers.UBIApplication;
import com.obromex.dd.loaders.DriversLocationsLoader;
import com.obromex.dd.networking.model.Vehicle;
import com.obromex.dd.networking.request.StatusRequest;
import com.obromex.dd.networking.request.VehicleRequest;
import com.obromex.telkomsel.R;
import com.obromex.ubi.util.AppUtils;

import java.util.ArrayList;

public class DriversLocationsActivity extends MainActivity {

    MapView mapView;
    GoogleMap googleMap;

    ArrayList vehicles;
    private com.octo.android.robospice.request.listener.RequestListener locationCallback;
    private com.octo.android.robospice.request.listener.RequestListener detailCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_map);
        super.onCreate(savedInstanceState);
        setActionBarTitle("Driver Locations");
        mapView = (MapView) findViewById(R.id.mapview);
        // MapView needs its host's lifecycle calls, starting with onCreate here; onResume,
        // onDestroy and onLowMemory are forwarded below. getMap may return null, which setupMap
        // checks.
        mapView.onCreate(savedInstanceState);
        googleMap = mapView.getMap();

        requestManager.execute(new DriversLocationsLoader(), new DriversLocationsCallback(this));

    }

    final void setupMap() {
        if (googleMap != null) {
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            googleMap.setOnMapLoadedCallback(new InitialCameraCallback(this));
            MapsInitializer.initialize(this);
        }
        // The listeners are created even without a map, so requestVehicleData still sends
        // requests.
        locationCallback = new DriversGeofenceCallback(this);
        detailCallback = new ArrivalRouteCallback(this);
    }

    final void requestVehicleData() {
        for (Vehicle v : (ArrayList<Vehicle>) vehicles) {
            // Before setupMap both listeners are null and the loop sends nothing; after it, each
            // vehicle gets a status request and a vehicle request, so n vehicles mean 2n requests.
            if (locationCallback != null) {
                requestManager.execute(new StatusRequest(v.id), locationCallback);
            }
            if (detailCallback != null) {
                requestManager.execute(new VehicleRequest(v.id), detailCallback);
            }
        }
    }

    public static ArrayList queryVehicles() {
        Cursor cursor = UBIApplication.getUbiService().openDatabase().query("vehicles",
                new String[]{"_id", "driver_name", "driver_photo", "marker_icon", "latitude", "longitude", "address"},
                null, null, null, null, null);

        ArrayList list = new ArrayList();
        // Columns are read by their position in the projection above, so reordering that array
        // changes which field each read fills; an empty table yields an empty list.
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                Vehicle vehicle = new Vehicle();
                System.out.println("hello");
                vehicle.id = cursor.getLong(0);
                vehicle.name = cursor.getString(1);
                vehicle.photoUrl = cursor.getString(2);
                vehicle.markerIcon = cursor.getString(3);
                vehicle.latitude = cursor.getDouble(4);
                vehicle.longitude = cursor.getDouble(5);
                vehicle.address = cursor.getString(6);
                list.add(vehicle);
                cursor.moveToNext();
            }
        }

        // The cursor is closed before the database is released and the service is closed.
        cursor.close();
        UBIApplication.getUbiService().releaseDatabase();
        UBIApplication.getUbiService().close();

        return list;
    }

    final void showVehicleMarkers() {
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (int i = 0; i < vehicles.size(); ++i) {

            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true).build();
            LatLng latLng = new LatLng(((Vehicle) vehicles.get(i)).latitude, ((Vehicle) vehicles.get(i)).longitude);
            String address = ((Vehicle) vehicles.get(i)).address;
            // Every location is added to the bounds whether or not its photo ever loads.
            b.include(latLng);

            // Converts 30 dp to pixels for the marker image, e.g. 60 px at density 2.0.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
            com.nostra13.universalimageloader.core.assist.ImageSize targetSize = new com.nostra13.universalimageloader.core.assist.ImageSize(size, size);
            // The image loads asynchronously, and MarkerImageListener receives this vehicle's
            // position and address along with the loaded image.
            ImageLoader.getInstance().loadImage(((Vehicle) vehicles.get(i)).photoUrl, targetSize, options, new MarkerImageListener(this, latLng, address));
        }
        // LatLngBounds.Builder.build throws when no point was included, so the camera moves only
        // when there is at least one vehicle; 150 is the padding in pixels around the bounds.
        if (vehicles.size() > 0) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 150));
        }
    }

    @Override
    public void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
        AppUtils.trackScreen(this, "Drivers Locations Screen");
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

}
