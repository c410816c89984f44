package com.obromex.ubi;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View lookups for one HomeDriverListAdapter row, kept in the row's tag.
 */
class DriverItemHolder {

    final HomeDriverListAdapter adapter;

    DriverItemHolder(HomeDriverListAdapter adapter) {this.adapter = adapter;}

    TextView vehicle, name, date, dateLabel, inTrip;
    ImageView photo;
    ImageButton diagnosticsButton, alertsButton;

}
