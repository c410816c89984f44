/*
 * onCreate builds the map and loads the vehicle with the "_id" extra through VehicleRecordLoader
 * and CarLocationCallback. setupLocationClient builds the Play services client without connecting
 * it, and onConnected then requests updates. While tracking is true and the inherited vehicle is
 * set, each fix sends a DirectionsRequest from the phone to the car, handled by TripRouteCallback.
 * decodeRoutePoints turns an encoded route into points, and drawRoute draws routePoints as a line
 * next to the car marker.
 */
package com.obromex.ubi;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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
import com.google.android.gms.maps.model.PolylineOptions;
import com.obromex.dd.loaders.VehicleRecordLoader;
import com.obromex.dd.networking.request.DirectionsRequest;
import com.obromex.telkomsel.R;
import com.obromex.ubi.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Walking route from the phone to a vehicle (extra "_id"), opened by the driver details' walk-to-car
 * button when no maps app is installed. Start follows the phone's location and asks Directions for
 * a walking route at each fix; Stop ends it.
 */
public class FindMyCarActivity extends MainActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Asks for an update every 5 s, never faster than 2.5 s, so while tracking a route is
     * requested at most about every 2.5 s.
     */
    private static final LocationRequest LOCATION_REQUEST = LocationRequest.create()
            .setInterval(5000)
            .setFastestInterval(2500)
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    MapView mapView;
    GoogleMap map;
    View routeInfoView;
    TextView statusText;
    TextView distanceText;
    TextView distanceUnitText;
    TextView timeText;
    Button startButton;
    GoogleApiClient locationClient;
    boolean tracking;
    /**
     * drawRoute reads these points in order as the line's vertices. The list starts empty, so
     * drawRoute before any route shows only the car.
     */
    ArrayList<LatLng> routePoints = new ArrayList<LatLng>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_find_my_car);
        super.onCreate(savedInstanceState);
        setActionBarTitle("Find My Car");
        mapView = (MapView) findViewById(R.id.mapview);
        mapView.onCreate(savedInstanceState);
        map = mapView.getMap();
        if (map != null) {
            map.setOnMapLoadedCallback(new CarMapCallback(this));
            MapsInitializer.initialize(this);
        }
        routeInfoView = findViewById(R.id.llRouteInfo);
        statusText = (TextView) findViewById(R.id.tvStatus);
        distanceText = (TextView) findViewById(R.id.tvDistance);
        distanceUnitText = (TextView) findViewById(R.id.tvDistanceUnit);
        timeText = (TextView) findViewById(R.id.tvTime);
        startButton = (Button) findViewById(R.id.btnStart);
        startButton.setOnClickListener(new TrackingToggleListener(this));

        // Without an "_id" extra, the record for id 0 is requested.
        requestManager.execute(new VehicleRecordLoader(getIntent().getLongExtra("_id", 0)), new CarLocationCallback(this));
    }

    /**
     * The car's marker, with the camera on it.
     */
    final void updateCarMarker() {
        // Does nothing until both the map and the inherited vehicle are available.
        if (map == null || vehicle == null) {
            return;
        }
        LatLng car = new LatLng(vehicle.latitude, vehicle.longitude);
        // Clearing removes the old marker and any route line, so drawRoute must add its line after
        // this call.
        map.clear();
        map.addMarker(new MarkerOptions().position(car).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_car)).title(vehicle.name));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(car, 15.0F));
    }

    /**
     * The car's marker and the walking route, with the camera fitted to both.
     */
    final void drawRoute() {
        updateCarMarker();
        if (map == null || vehicle == null) {
            return;
        }
        PolylineOptions line = new PolylineOptions().color(0xff00aeef).width(8.0F);
        LatLngBounds.Builder b = LatLngBounds.builder();
        // The car is always included, so the builder has at least one point and build cannot throw
        // even when routePoints is empty.
        b.include(new LatLng(vehicle.latitude, vehicle.longitude));
        for (LatLng point : routePoints) {
            line.add(point);
            b.include(point);
        }
        map.addPolyline(line);
        // 100 px of padding keeps both ends off the map edge.
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 100));
    }

    final void setupLocationClient() {
        // The client is built once and reused by later calls.
        if (locationClient == null) {
            locationClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }
    }

    /**
     * Decodes a Directions encoded polyline into its points.
     */
    final List<LatLng> decodeRoutePoints(String encoded) {
        List<LatLng> points = new ArrayList<LatLng>();
        // lat and lng are running totals in units of 1e-5 degrees, because each encoded pair is a
        // delta from the previous point.
        int index = 0;
        int lat = 0;
        int lng = 0;
        // Each pass reads one latitude delta and one longitude delta. A string that ends mid-pair
        // throws StringIndexOutOfBoundsException.
        while (index < encoded.length()) {
            int[] value = new int[2];
            for (int i = 0; i < 2; i++) {
                int shift = 0;
                int result = 0;
                int b;
                do {
                    // Each char carries 5 data bits after subtracting 63, low chunks first. A
                    // value of 0x20 or more means another chunk follows.
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // Undoes the sign folding: an odd result is negative. For example, 4 gives 2, 1
                // gives -1 and 3 gives -2.
                value[i] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += value[0];
            lng += value[1];
            // Dividing by 1E5 turns the totals back into degrees, so a total of 3850000 becomes
            // 38.5.
            points.add(new LatLng(lat / 1E5, lng / 1E5));
        }
        return points;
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
        // The start button is enabled again so it can be pressed once more. tracking is left as it
        // is.
        statusText.setText("Your location is not available");
        startButton.setEnabled(true);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Fixes that arrive before the vehicle is loaded, or while tracking is off, send no
        // request.
        if (tracking && vehicle != null) {
            requestManager.execute(new DirectionsRequest(location.getLatitude(), location.getLongitude(),
                    vehicle.latitude, vehicle.longitude), new TripRouteCallback(this));
        }
    }

    @Override
    public void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
        AppUtils.trackScreen(this, "Find My Car Screen");
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The client is disconnected only if setupLocationClient ever built it.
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
