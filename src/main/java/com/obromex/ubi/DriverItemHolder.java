package com.obromex.ubi;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View lookups for one DriverListAdapter2 row, kept in the row's tag.
 */
class DriverItemHolder {

    final DriverListAdapter2 adapter;

    DriverItemHolder(DriverListAdapter2 adapter) {this.adapter = adapter;}

    TextView vehicle, name, date, dateLabel, inTrip;
    ImageView photo;
    ImageButton diagnosticsButton, alertsButton;

}
