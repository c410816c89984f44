/*
 * Hands each click to TripActivity.declineTrip on the activity given at construction.
 */
package com.obromex.ubi;

import android.view.View;

/**
 * Marks the shown trip as not the driver's own.
 */
class DeclineClickListener implements View.OnClickListener {
    final TripActivity activity;

    DeclineClickListener(TripActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.declineTrip();
    }
}
