/*
 * Caches one legend row's six views so a recycled row skips lookups, and keeps the owning
 * TripLogActivity.
 */
package com.obromex.ubi;

import android.widget.ImageView;
import android.widget.TextView;

class LegendViewHolder {

    ImageView swatch;
    TextView tag;
    TextView trips;
    TextView tripsTitle;
    TextView milage;
    TextView milageTitle;

    final TripLogActivity activity;

    LegendViewHolder(TripLogActivity activity) {
        this.activity = activity;
    }
}
