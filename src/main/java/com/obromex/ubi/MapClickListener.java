/*
 * Turns map taps on the geofence screen into boundary actions. Taps are ignored while the type is
 * being set; otherwise a pending delete or edit is ended first. A tap inside an existing boundary
 * selects it for editing when not drawing; a tap elsewhere either adds a point to the boundary
 * being drawn or, when not drawing, applies the chosen type to the current boundary and clears the
 * selection.
 */
package com.obromex.ubi;

import android.util.Log;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.obromex.dd.networking.model.DirectionFilter;
import com.obromex.telkomsel.R;
import com.obromex.ubi.util.PointInPolygon;

class MapClickListener implements com.google.android.gms.maps.GoogleMap.OnMapClickListener {
	final GeofenceActivity activity;

    MapClickListener(GeofenceActivity activity) {
        this.activity = activity;
    }

    public void onMapClick(LatLng point) {
        if(activity.isSettingType) {
            return;
        }

        if(activity.isDeleting) {
            // Ending a delete returns currentGeofence to the list and deselects it.
            activity.isDeleting = false;
            activity.geofences.add(activity.currentGeofence);
            activity.currentGeofence = null;
            activity.redrawMap();
        } else if(activity.isEditing) {
            activity.isEditing = false;
        }

        boolean shouldAdd = true;

        // A tap inside an existing boundary selects it instead of adding a point
        for(DirectionFilter geofence : activity.geofences) {
            // Only the first boundary containing the point counts; a tap inside any boundary while
            // drawing adds no point.
            if(PointInPolygon.isInside(point, geofence)) {
                if(!activity.isDrawing) {
                    activity.editBoundary(geofence);
                    Log.d("poly", String.valueOf(activity.geofences.indexOf(geofence)));
                }
                shouldAdd = false;

                break;
            }
        }

        if(shouldAdd) {
            activity.saveButton.setVisibility(View.VISIBLE);
            activity.saveButton.setText("Add");
            if(activity.canStartNew && activity.isDrawing) {
                if(activity.currentGeofence == null) {
                    activity.currentGeofence = new DirectionFilter();
                }
                activity.currentGeofence.add(point);
                // From the third point on, the instructions also offer finishing, since a polygon
                // needs at least three points.
                activity.instructionsText.setText("Tap anywhere on the map to set up the next point" + (activity.currentGeofence.size() >= 3 ? " or finish geofence setup" : ""));
                activity.drawPolygon(activity.currentGeofence);
                activity.setButtonLabel("Finish");
            } else if(activity.currentGeofence != null) {
                if(point != null && activity.currentBoundaryType != null) {
                    activity.currentGeofence.setDirection(activity.currentBoundaryType);
                }
                activity.currentBoundaryType = null;
                activity.currentGeofence = null;
                activity.instructionsText.setText(activity.getResources().getString(R.string.boundary_press_add));
                activity.redrawMap();
                activity.updateControls();
            }
        }
    }
}
