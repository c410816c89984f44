package com.obromex.ubi;

import com.b.a.a.c.a.d_2;
import com.b.a.a.e.a.c_2;
import com.obromex.dd.networking.response.EmptyResponse;
import com.obromex.telkomsel.R;

class BoundarySaveCallback implements c_2 {
    final GeofenceActivity activity;

    BoundarySaveCallback(GeofenceActivity activity) {
        this.activity = activity;
    }

    public void a(Object obj) {
        onBoundarySaved((EmptyResponse) obj);
    }

    /**
     * On failure the label goes back to Save for a retry, and the unsaved boundary is taken out of
     * the list.
     */
    public void a(d_2 error) {
        activity.saveButton.setText("Save");
        activity.canStartNew = true;
        activity.geofences.remove(activity.currentGeofence);
    }

    /**
     * On success the selection is cleared, so the next tap can start a new boundary.
     */
    public void onBoundarySaved(EmptyResponse response) {
        activity.saveButton.setText("Add");
        activity.instructionsText.setText(activity.getResources().getString(R.string.boundary_press_add));
        activity.canStartNew = true;
        activity.currentGeofence = null;
        activity.redrawMap();
        activity.updateControls();
    }
}
