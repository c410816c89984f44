/*
 * Draws geofences onto a Google map. The polygon path walks the filter as a sequence of LatLng
 * vertices, adding each one to the outline and placing a centered point marker on it. It then
 * picks the fill by the filter's direction and the stroke by whether the filter is the selected
 * one. Finally it stores the drawn Polygon back on the filter. The circle path draws a translucent
 * circle of the geofence's radius around its coordinates, plus one center marker.
 */
package com.obromex.ubi.util;

import android.content.Context;
import android.graphics.Color;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.obromex.dd.networking.model.DirectionFilter;
import com.obromex.dd.networking.model.Geofence;
import com.obromex.telkomsel.R;

public class GeofenceDrawer {

    public static void drawPolygonGeofence(Context context, GoogleMap map, DirectionFilter filter, DirectionFilter  selectedFilter) {
        // With a null map nothing is drawn and the filter's stored polygon stays as it was.
        if (map != null) {

            PolygonOptions opts = new PolygonOptions();

            // The filter is iterated directly as points, so the polygon's vertex order is the
            // filter's iteration order.
            for (LatLng location : (Iterable<LatLng>) filter) {
                opts.add(location);
                map.addMarker(new MarkerOptions().position(location)
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_geofence_point)));
            }

            // A direction outside these three cases leaves the fill at the PolygonOptions default.
            switch (filter.getDirection()) {
                case ENTRY:
                    opts.fillColor(context.getResources().getColor(R.color.semi_red));
                    break;
                case EXIT:
                    opts.fillColor(context.getResources().getColor(R.color.semi_green));
                    break;
                case BOTH:
                    opts.fillColor(context.getResources().getColor(R.color.semi_yellow));
                    break;
            }
            // This is a reference comparison, so only the very same filter object gets the blue
            // outline.
            opts.strokeColor(context.getResources().getColor(filter == selectedFilter ? R.color.blue : R.color.white))
                    .strokeWidth(5.0f);
            // The drawn Polygon is kept on the filter as its handle on the map.
            filter.setMarker(map.addPolygon(opts));
        }
    }

    public static void drawCircleGeofence(GoogleMap map, Geofence geofence) {

        // The map must be non-null here. Radius is in meters, as CircleOptions defines it.
        map.addCircle(new CircleOptions()
                .center(new LatLng(geofence.getLatitude(), geofence.getLongitude()))
                .radius((double) geofence.getRadius())
                .strokeWidth(1f)
                .strokeColor(Color.parseColor("#00AEEF"))
                .fillColor(Color.parseColor("#5000AEEF")));
        // The marker is anchored at its middle so the point icon sits exactly on the circle's
        // center.
        map.addMarker(new MarkerOptions()
                .position(new LatLng(geofence.getLatitude(), geofence.getLongitude()))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_geofence_point))
                .anchor(0.5f, 0.5f));
    }
}
