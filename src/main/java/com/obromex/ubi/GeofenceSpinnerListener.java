/*
 * Reacts to a choice in the boundary type spinner for the selected geofence. The chosen option is
 * compared with the geofence's current direction to pick the button label, Delete when unchanged
 * and not drawing, Save otherwise, and for a boundary already in the list isEditing follows that
 * choice. The chosen direction is then written into the geofence and the map redrawn.
 */
package com.obromex.ubi;

import android.view.View;
import android.widget.AdapterView;

import com.obromex.dd.networking.model.Direction;
import com.obromex.ubi.util.GeofenceDrawer;

class GeofenceSpinnerListener implements android.widget.AdapterView.OnItemSelectedListener {
	final GeofenceActivity activity;

    GeofenceSpinnerListener(GeofenceActivity activity) {
        this.activity = activity;
    }

    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        if(activity.currentGeofence != null) {
            // The option labels must match getDirectionText for the same direction, or an
            // unchanged choice still shows Save.
            if(activity.typeOptions[(int)id].equalsIgnoreCase(activity.currentGeofence.getDirectionText(activity)) && !activity.isDrawing) {
                activity.saveButton.setVisibility(View.VISIBLE);
                activity.saveButton.setText("Delete");
                if(activity.geofences.contains(activity.currentGeofence)) {
                    activity.isEditing = false;
                }
            } else {
                activity.saveButton.setVisibility(View.VISIBLE);
                activity.saveButton.setText("Save");
                if(activity.geofences.contains(activity.currentGeofence)) {
                    activity.isEditing = true;
                }
            }
            if(activity.typeOptions[(int)id].equalsIgnoreCase("both")) {
                activity.currentGeofence.setDirection(Direction.BOTH);
            } else if(activity.typeOptions[(int)id].equalsIgnoreCase("arriving")) {
                activity.currentGeofence.setDirection(Direction.ENTRY);
            } else {
                activity.currentGeofence.setDirection(Direction.EXIT);
            }
            activity.redrawMap();
            // A geofence not yet in the list is drawn here as well, after the redraw.
            if(!activity.geofences.contains(activity.currentGeofence)) {
                GeofenceDrawer.drawPolygonGeofence(activity, activity.map, activity.currentGeofence, activity.currentGeofence);
            }
        }
    }

    public void onNothingSelected(AdapterView parent) {

    }
}
