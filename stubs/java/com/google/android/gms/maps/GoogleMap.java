/*
 * Stand-in for Google Play services maps' GoogleMap (not served from Maven Central): a map that
 * keeps the markers and shapes added to it and its camera, and draws nothing. It counts as
 * loaded at once: an OnMapLoadedCallback runs on the main thread right after it is set.
 */
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private final List<Polygon> polygons = new ArrayList<Polygon>();
    private final List<Circle> circles = new ArrayList<Circle>();
    private OnMapClickListener mapClickListener;
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2.0f);

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        polygons.add(polygon);
        return polygon;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        return circle;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        polygons.clear();
        circles.clear();
    }

    public void moveCamera(CameraUpdate update) {
        // The zoom is taken as given here, not clamped to the map's zoom range as in the library.
        cameraPosition = update.applyTo(cameraPosition);
    }

    public void animateCamera(CameraUpdate update) {
        // Jumps at once with no animation, so the new position is read back right after the call,
        // unlike the library's animated move.
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapLoaded();
                }
            });
        }
    }

    /** Nothing is drawn, so nothing is tapped: the listener is only kept, for a test to call. */
    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    /** Nothing is drawn, so nothing is tapped: the listener is never called. */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    /** Stand-in only, for tests: the listener set for taps on the map, or null. */
    public OnMapClickListener getOnMapClickListener() {
        return mapClickListener;
    }

    /** Stand-in only, for tests: the markers now on the map. */
    public List<Marker> getMarkers() {
        return markers;
    }

    /** Stand-in only, for tests: the lines now on the map. */
    public List<Polyline> getPolylines() {
        return polylines;
    }

    /** Stand-in only, for tests: the polygons now on the map. */
    public List<Polygon> getPolygons() {
        return polygons;
    }

    /** Stand-in only, for tests: the circles now on the map. */
    public List<Circle> getCircles() {
        return circles;
    }
}
