/*
 * Handles the outcome of saving boundaries. A failure, whether a transport error or a reply with
 * an error message, sets the button back to Save, allows a new boundary and drops the current
 * geofence from the activity's list; success resets the screen to its Add state and redraws.
 */
package com.obromex.ubi;

import android.text.TextUtils;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.networking.response.EmptyResponse;
import com.obromex.telkomsel.R;

class BoundarySaveCallback implements RequestListener {
    final GeofenceActivity activity;

    BoundarySaveCallback(GeofenceActivity activity) {
        this.activity = activity;
    }

    public void onRequestSuccess(Object obj) {
        onBoundarySaved((EmptyResponse) obj);
    }

    public void onRequestFailure(SpiceException error) {
        activity.saveButton.setText("Save");
        activity.canStartNew = true;
        // If currentGeofence is not in the list, List.remove leaves the list as it is.
        activity.geofences.remove(activity.currentGeofence);
    }

    /**
     * On success the selection is cleared, so the next tap can start a new boundary. An error
     * reply is handled as a failure.
     */
    public void onBoundarySaved(EmptyResponse response) {
        if (!TextUtils.isEmpty(response.getErrors().getMessage())) {
            onRequestFailure(null);
            return;
        }
        activity.saveButton.setText("Add");
        activity.instructionsText.setText(activity.getResources().getString(R.string.boundary_press_add));
        activity.canStartNew = true;
        activity.currentGeofence = null;
        activity.redrawMap();
        activity.updateControls();
    }
}
