/*
 * Plain holder for one DriverGroupAdapter row's views and the row view itself, plus the adapter it
 * was built for.
 */
package com.obromex.ubi;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {

    final DriverGroupAdapter adapter;

    ItemViewHolder(DriverGroupAdapter adapter) {this.adapter = adapter;}

    View row;
    TextView vehicle, name, date, dateLabel, inTrip;
    ImageView photo;
    ImageButton diagnosticsButton, alertsButton;

}
