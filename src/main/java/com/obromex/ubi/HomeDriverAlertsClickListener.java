/*
 * The adapter is used for its activity, which serves both as the Intent's context and as the
 * activity that starts AlertsActivity. HomeDriverListAdapter.getView makes a new one on each row
 * bind.
 */
package com.obromex.ubi;

import android.content.Intent;
import android.view.View;

import com.obromex.dd.networking.model.Vehicle;

/**
 * Opens AlertsActivity for the vehicle captured at bind time, passing its id under the "_id"
 * extra.
 */
class HomeDriverAlertsClickListener implements View.OnClickListener {

    final HomeDriverListAdapter adapter;
    final Vehicle driver;

    HomeDriverAlertsClickListener(HomeDriverListAdapter adapter, Vehicle driver) {
        this.adapter = adapter;
        this.driver = driver;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity, AlertsActivity.class);
        intent.putExtra("_id", driver.id);
        adapter.activity.startActivity(intent);
    }
}
