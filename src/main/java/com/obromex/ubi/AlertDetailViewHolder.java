/*
 * Groups the header, body, date and time text views of one alert detail item with its owning
 * alerts activity.
 */
package com.obromex.ubi;

import android.widget.TextView;

class AlertDetailViewHolder {
    final AlertsActivity activity;
    public TextView headerView;
    public TextView bodyView;
    public TextView dateView;
    public TextView timeView;

    AlertDetailViewHolder(AlertsActivity activity) {
        this.activity = activity;
    }
}
