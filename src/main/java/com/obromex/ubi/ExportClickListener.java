/*
 * Hands each click on the view it is set on to exportLogs of the activity given at construction.
 */
package com.obromex.ubi;

import android.view.View;

class ExportClickListener implements View.OnClickListener {

    final ScheduledMaintenanceLogActivity activity;

    ExportClickListener(ScheduledMaintenanceLogActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exportLogs();
    }

}
