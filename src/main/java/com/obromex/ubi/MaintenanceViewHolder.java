/*
 * Holds the header, items and completion text views of one maintenance row; callers set the three
 * fields after creating it.
 */
package com.obromex.ubi;

import android.widget.TextView;

/**
 * Caches the views of a maintenance row so recycled rows skip findViewById.
 */
class MaintenanceViewHolder {

    TextView headerText;
    TextView itemsText;
    TextView completeText;

    MaintenanceViewHolder(ScheduledMaintenanceFragment fragment) {
    }

}
