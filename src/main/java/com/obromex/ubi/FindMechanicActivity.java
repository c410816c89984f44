/*
 * onCreate sets up the map view and the mechanic list, then connects a Play services location
 * client. onConnected asks for high-accuracy updates. The first fix disconnects the client,
 * centres the map and runs MechanicSearchRequest with MechanicListCallback. The mechanics list is
 * shared with the adapter, and updateMarkers redraws the map from it. mapView must get the
 * activity's lifecycle calls, so onResume, onDestroy and onLowMemory forward them.
 */
package com.obromex.ubi;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.obromex.dd.networking.model.Mechanic;
import com.obromex.dd.networking.request.MechanicSearchRequest;
import com.obromex.telkomsel.R;
import com.obromex.ubi.util.AppUtils;

import java.util.ArrayList;

/**
 * Mechanics near the phone (main menu FIND A MECHANIC): the first location fix is sent with
 * MechanicSearchRequest, and the shops found are listed and marked on the map.
 */
public class FindMechanicActivity extends MainActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Asks for an update every 2.5 s, never faster than every 1 s, at high accuracy. Only the
     * first fix is used before the client disconnects.
     */
    private static final LocationRequest LOCATION_REQUEST = LocationRequest.create()
            .setInterval(2500)
            .setFastestInterval(1000)
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    MapView mapView;
    GoogleMap map;
    View progressView;
    ListView mechanicList;
    MechanicListAdapter adapter;
    /**
     * The adapter is built on this same list object, and updateMarkers reads it by index, casting
     * each entry to Mechanic.
     */
    ArrayList mechanics = new ArrayList();
    private GoogleApiClient locationClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so MainActivity's setup runs with these views
        // in place.
        setContentView(R.layout.activity_find_mechanic);
        super.onCreate(savedInstanceState);
        setActionBarTitle("Find a Mechanic");
        selectMenuItem(MenuItem.FINDAMECHANIC);
        mapView = (MapView) findViewById(R.id.mapview);
        // MapView needs onCreate forwarded before getMap. getMap may return null, so every map use
        // below checks for it.
        mapView.onCreate(savedInstanceState);
        map = mapView.getMap();
        if (map != null) {
            map.setOnMapLoadedCallback(new MechanicMapCallback(this));
            map.setOnMarkerClickListener(new MarkerClickScroller(this));
            MapsInitializer.initialize(this);
        }
        progressView = findViewById(R.id.progress);
        mechanicList = (ListView) findViewById(R.id.listViewMechanics);
        adapter = new MechanicListAdapter(this, this, R.layout.find_mechanic_item, mechanics);
        mechanicList.setAdapter(adapter);

        locationClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        locationClient.connect();
    }

    /**
     * Marks every mechanic with its numbered icon and fits the camera to them.
     */
    final void updateMarkers() {
        if (map == null) {
            return;
        }
        // Markers are rebuilt from scratch, and clear also removes anything else drawn on the map.
        map.clear();
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (int i = 0; i < mechanics.size(); i++) {
            Mechanic mechanic = (Mechanic) mechanics.get(i);
            map.addMarker(new MarkerOptions().position(mechanic.getPosition())
                    .icon(BitmapDescriptorFactory.fromBitmap(mechanic.getIcon()))
                    .title(mechanic.getName()));
            b.include(mechanic.getPosition());
        }
        // An empty list leaves the camera where it is, since building bounds with no points throws
        // IllegalStateException.
        if (mechanics.size() > 0) {
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 100));
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        LocationServices.FusedLocationApi.requestLocationUpdates(locationClient, LOCATION_REQUEST, this);
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // With no connection no search can run, so the spinner is hidden and the list stays empty.
        progressView.setVisibility(View.GONE);
    }

    /**
     * One fix is enough: updates stop and the search runs around it.
     */
    @Override
    public void onLocationChanged(Location location) {
        // Disconnecting ends the updates requested in onConnected, so the search runs from this
        // single fix.
        locationClient.disconnect();
        if (map != null) {
            // Zoom 13 centres on the phone. updateMarkers refits the camera later, when it is
            // called with results.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 13.0F));
        }
        requestManager.execute(new MechanicSearchRequest(location.getLatitude(), location.getLongitude()), new MechanicListCallback(this));
    }

    @Override
    public void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
        AppUtils.trackScreen(this, "Find a Mechanic Screen");
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disconnect is repeated here for the case where no fix ever arrived and the client is
        // still connected.
        if (locationClient != null) {
            locationClient.disconnect();
        }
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
