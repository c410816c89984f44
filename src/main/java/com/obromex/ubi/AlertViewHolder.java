/*
 * Groups the title text view and icon image view of one alert item with its owning alerts
 * activity.
 */
package com.obromex.ubi;

import android.widget.ImageView;
import android.widget.TextView;

class AlertViewHolder {
    final AlertsActivity activity;
    TextView titleView;
    ImageView iconView;

    AlertViewHolder(AlertsActivity activity) {
        this.activity = activity;
    }
}
