/*
 * Caches the photo, name and in-trip views of one driver-switch row so that recycled rows skip
 * repeated view lookups.
 */
package com.obromex.ubi;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class DriverViewHolder {

    ImageView photoView;

    TextView nameView;

    View inTripView;
    final DriverSwitchAdapter owner;

    DriverViewHolder(final DriverSwitchAdapter owner) {
        this.owner = owner;
    }

}
