/*
 * Handles a tap on a row of the boundary list: with no pending changes the tapped geofence is
 * opened for editing and the map camera moves to frame it; otherwise a short toast asks the user
 * to save the current boundary first.
 */
package com.obromex.ubi;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.obromex.telkomsel.R;

class BoundaryItemClickListener implements AdapterView.OnItemClickListener {
	final GeofenceActivity activity;

    BoundaryItemClickListener(GeofenceActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View v, int position, long id) {
        if(!activity.hasPendingChanges()) {
            activity.editBoundary(activity.geofences.get(position));
            if (activity.map != null) {
                // boundsOf is given currentGeofence as read after editBoundary has run; 100 is the
                // padding in pixels around the bounds.
                activity.map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(activity.boundsOf(activity.currentGeofence), 100));
            }
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.boundary_save_current), Toast.LENGTH_SHORT).show();
        }
    }
}
