/*
 * Recentres the map of a TripActivity: a tap replays, with animation, the camera update that the
 * activity has stored.
 */
package com.obromex.ubi;

import android.view.View;

class RecenterClickListener implements View.OnClickListener {
    final TripActivity activity;

    RecenterClickListener(TripActivity tripActivity) {
        activity = tripActivity;
    }

    @Override
    public void onClick(View view) {
        // Animates only when both the map and the camera update exist. Otherwise a tap does
        // nothing.
        if(this.activity.map != null && this.activity.cameraUpdate != null) {
            this.activity.map.animateCamera(this.activity.cameraUpdate);
        }

    }
}
