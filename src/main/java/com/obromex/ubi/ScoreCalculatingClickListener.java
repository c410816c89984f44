/*
 * Answers a click on the trip screen with a short toast saying the per-trip score is still being
 * calculated. No other state changes.
 */
package com.obromex.ubi;

import android.view.View;
import android.widget.Toast;

class ScoreCalculatingClickListener implements View.OnClickListener {
    final TripActivity activity;

    ScoreCalculatingClickListener(TripActivity tripActivity) {
        activity = tripActivity;
    }

    @Override
    public void onClick(View view) {
        Toast.makeText(activity, "Your per trip score is being calculated.", Toast.LENGTH_SHORT).show();
    }
}
