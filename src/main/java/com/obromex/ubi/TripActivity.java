/*
 * Shows one trip. onCreate reads the two ids, wires the buttons, starts the MapView and asks for
 * the vehicle summary, while loadTripData and loadExtraData ask for the trip and the geofences.
 * Results come back through the listener object passed with each request. updateViews fills the
 * texts and the event list and then calls updateMap. updateMap draws only when mapLoaded (set by
 * TripMapLoadedCallback) and a trip are both present, so whichever of the two arrives last
 * triggers the drawing. Tag changes and declines go to the server and end in their own listeners.
 */
package com.obromex.ubi;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.obromex.dd.loaders.TripCategoryLoader;
import com.obromex.dd.loaders.VehicleSummaryLoader;
import com.obromex.dd.networking.model.DirectionFilter;
import com.obromex.dd.networking.model.Trip;
import com.obromex.dd.networking.model.TripCategory;
import com.obromex.dd.networking.model.TripEvent;
import com.obromex.dd.loaders.TripUpdateLoader;
import com.obromex.dd.networking.request.DeclineTripRequest;
import com.obromex.dd.networking.request.StatusRequest;
import com.obromex.dd.networking.request.TripCategoryRequest;
import com.obromex.dd.networking.request.TripRequest;
import com.obromex.telkomsel.R;
import com.obromex.ubi.util.AppUtils;
import com.obromex.ubi.util.GeofenceDrawer;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * One trip: the route with its speeding stretches, event markers and the vehicle's geofences on
 * the map, the tag label, the per-trip score and the list of events. Opened with the vehicle id
 * under "_id" and the trip id under "tripId".
 */
public class TripActivity extends MainActivity {

    /**
     * 0 when the "_id" extra is missing, and it is then sent as is in every request.
     */
    long vehicleId;
    long tripId;
    /**
     * Null until a trip arrives; updateViews and updateMap return early while it is null.
     */
    Trip trip;
    TripCategory selectedCategory;
    /**
     * Null means no geofences are drawn.
     */
    ArrayList<DirectionFilter> geofences;
    String address;

    View loadingView;
    TextView tagLabel;
    TextView scoreView;
    TextView timesView;
    TextView distanceView;
    TextView declineButton;
    LinearLayout eventsList;

    MapView mapView;
    GoogleMap map;
    /**
     * The last camera move made by updateMap; it stays null while the route is empty.
     */
    CameraUpdate cameraUpdate;
    /**
     * False until the Maps SDK reports the map loaded; updateMap draws nothing before then.
     */
    boolean mapLoaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_trip);
        super.onCreate(savedInstanceState);
        setActionBarTitle("TRIP");
        setMenuEnabled(false);

        vehicleId = getIntent().getLongExtra("_id", 0);
        tripId = getIntent().getLongExtra("tripId", 0);

        loadingView = findViewById(R.id.loadingView);
        tagLabel = (TextView) findViewById(R.id.tvTripTag);
        scoreView = (TextView) findViewById(R.id.tvTripScore);
        timesView = (TextView) findViewById(R.id.tvTripTimes);
        distanceView = (TextView) findViewById(R.id.tvTripDistance);
        declineButton = (TextView) findViewById(R.id.btnDecline);
        eventsList = (LinearLayout) findViewById(R.id.llEvents);
        tagLabel.setOnClickListener(new TripTagClickListener(this));
        findViewById(R.id.btnRetry).setOnClickListener(new RetryClickListener(this));
        findViewById(R.id.btnRecenter).setOnClickListener(new RecenterClickListener(this));
        declineButton.setOnClickListener(new DeclineClickListener(this));

        mapView = (MapView) findViewById(R.id.mapview);
        // The MapView gets the activity's onCreate, onResume, onPause and onDestroy forwarded to
        // it, as the Maps SDK requires for the map to show and release its resources.
        mapView.onCreate(savedInstanceState);
        map = mapView.getMap();
        map.setOnMapLoadedCallback(new TripMapLoadedCallback(this));

        requestManager.execute(new VehicleSummaryLoader(vehicleId), new TripDriverCallback(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        AppUtils.trackScreen(this, "Trip Detail Screen");
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    /**
     * The trip with its route and events from the server (TripDataCallback).
     */
    final void loadTripData() {
        // The loading view is shown before the request; this method never hides it.
        loadingView.setVisibility(View.VISIBLE);
        requestManager.execute(new TripRequest(vehicleId, tripId), new TripDataCallback(this));
    }

    /**
     * The vehicle's geofences for the map (TripHeaderCallback).
     */
    final void loadExtraData() {
        requestManager.execute(new StatusRequest(vehicleId), new TripHeaderCallback(this));
    }

    final void retry() {
        loadTripData();
    }

    /**
     * Shows the held trip; nothing is shown before the trip has come.
     */
    final void updateViews() {
        if (trip == null) {
            return;
        }
        timesView.setText(trip.formatStartTime() + " - " + trip.formatEndTime());
        // Mileage with one decimal, e.g. 12.34 becomes "12.3"; no unit is added here.
        distanceView.setText(new DecimalFormat("0.0").format(trip.mileage));
        // The category is looked up on every call. For id 0 the label is also set to Untagged
        // right away below, so it is not blank while the lookup runs.
        requestManager.execute(new TripCategoryLoader(trip.getTripCategoryId()), new SummaryBannerListener(this));
        if (trip.getTripCategoryId() == 0) {
            tagLabel.setBackgroundColor(Color.parseColor("#cecece"));
            tagLabel.setText("Untagged");
        }

        // No grade yet means the score is still being worked out on the server.
        if (TextUtils.isEmpty(trip.grade)) {
            scoreView.setText("");
            scoreView.setOnClickListener(new ScoreCalculatingClickListener(this));
        } else {
            scoreView.setText(trip.grade);
            scoreView.setOnClickListener(null);
        }

        // A trip that is already declined hides the decline button.
        declineButton.setVisibility(trip.declined ? View.GONE : View.VISIBLE);

        // Old rows are removed first, so repeated calls do not stack duplicate rows.
        eventsList.removeAllViews();
        for (int i = 0; i < trip.events.size(); i++) {
            // The events list is untyped, and each item is cast. An item that is not a TripEvent
            // throws a ClassCastException.
            TripEvent event = (TripEvent) trip.events.get(i);
            View row = getLayoutInflater().inflate(R.layout.trip_event_item, eventsList, false);
            ((TextView) row.findViewById(R.id.tvEventTitle)).setText(event.title);
            ((TextView) row.findViewById(R.id.tvEventAddress)).setText(event.address);
            // Each row opens the education content for its own event's type.
            row.setOnClickListener(new EducationClickListener(this, event.educationType));
            eventsList.addView(row);
        }
        // The map is redrawn last, so the list and the map show the same trip.
        updateMap();
    }

    /**
     * Draws the route, the speeding stretches in red, one marker per event and the geofences,
     * then fits the camera to the route.
     */
    final void updateMap() {
        if (!mapLoaded || trip == null) {
            return;
        }
        // Clearing first keeps redraws from stacking lines and markers, and also removes any
        // earlier geofence shapes.
        map.clear();
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        PolylineOptions route = new PolylineOptions().color(Color.parseColor("#00aeef")).width(8);
        // Only the main route feeds the bounds. Speeding stretches, markers and geofences outside
        // it can fall off screen after the camera move.
        for (Object point : trip.route) {
            route.add((LatLng) point);
            bounds.include((LatLng) point);
        }
        map.addPolyline(route);
        // Each inner list becomes its own red polyline, so separate stretches are not joined to
        // each other.
        for (Object stretch : trip.speedingRoutes) {
            PolylineOptions speeding = new PolylineOptions().color(Color.RED).width(8);
            for (Object point : (ArrayList) stretch) {
                speeding.add((LatLng) point);
            }
            map.addPolyline(speeding);
        }
        for (Object item : trip.events) {
            TripEvent event = (TripEvent) item;
            map.addMarker(new MarkerOptions().position(event.location).title(event.title)
                    .icon(BitmapDescriptorFactory.fromResource(Trip.getMarkerIcon(event.eventType))));
        }
        if (geofences != null) {
            for (DirectionFilter geofence : geofences) {
                GeofenceDrawer.drawPolygonGeofence(this, map, geofence, null);
            }
        }
        // LatLngBounds.Builder.build throws when no point was included, so an empty route leaves
        // the camera where it is. The 50 is padding in pixels around the bounds.
        if (!trip.route.isEmpty()) {
            cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds.build(), 50);
            map.moveCamera(cameraUpdate);
        }
    }

    /**
     * Called on the main thread once TripSaveTask has looked up the missing event addresses.
     */
    final void onAddressesResolved() {
        updateViews();
    }

    final void updateTripCategory(TripCategory category) {
        // The trip must already be loaded, or trip.id throws a NullPointerException.
        requestManager.execute(new TripCategoryRequest(trip.id, vehicleId, category.getId()), new TripStatusListener(this));
    }

    final void declineTrip() {
        requestManager.execute(new DeclineTripRequest(vehicleId, trip.id), new TripDetailCallback(this));
    }

    /**
     * The server took the decline: the trip is stored as declined (TripRefreshCallback).
     */
    final void onTripUpdated() {
        // The flag is set on the held trip before it is stored, so the saved copy and the screen
        // both show it as declined.
        trip.declined = true;
        requestManager.execute(new TripUpdateLoader(trip, vehicleId), new TripRefreshCallback(this));
    }
}
