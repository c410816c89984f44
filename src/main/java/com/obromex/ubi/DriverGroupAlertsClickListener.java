/*
 * Handles the alerts button of a grouped driver row. It keeps the adapter and vehicle given at
 * construction, and the adapter's activity serves both as the Intent's context and as the activity
 * that starts AlertsActivity.
 */
package com.obromex.ubi;

import android.content.Intent;
import android.view.View;

import com.obromex.dd.networking.model.Vehicle;

class DriverGroupAlertsClickListener implements android.view.View.OnClickListener {
	final DriverGroupAdapter adapter;
    final Vehicle driver;

    DriverGroupAlertsClickListener(DriverGroupAdapter adapter, Vehicle driver) {
        this.adapter = adapter;
        this.driver = driver;
    }

    /**
     * Opens AlertsActivity for the vehicle bound when this row was last drawn, passing its id as
     * "_id".
     */
    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity, AlertsActivity.class);
        intent.putExtra("_id", driver.id);
        adapter.activity.startActivity(intent);
    }
}
