/*
 * Receives the server's list of boundaries for the geofence screen. On a reply with no error
 * message it replaces the activity's geofences list, puts the main button into its Add state with
 * the matching instruction, and zooms the map to fit; a reply carrying an error message changes
 * nothing.
 */
package com.obromex.ubi;

import android.text.TextUtils;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.networking.response.GeofenceResponse;
import com.obromex.telkomsel.R;

class BoundaryListCallback implements RequestListener {
    final GeofenceActivity activity;

    BoundaryListCallback(GeofenceActivity activity) {
        this.activity = activity;
    }

    public void onRequestSuccess(Object obj) {
        onBoundariesLoaded((GeofenceResponse) obj);
    }

    public void onRequestFailure(SpiceException error) {
    }

    public void onBoundariesLoaded(GeofenceResponse response) {
        if(TextUtils.isEmpty(response.getErrors().getMessage())) {
            activity.geofences = response.getGeofences();
            activity.saveButton.setText("Add");
            activity.instructionsText.setText(activity.getResources().getString(R.string.boundary_press_add));
            activity.zoomToFit();
        }
    }
}
