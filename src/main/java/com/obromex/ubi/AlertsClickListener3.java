package com.obromex.ubi;

import android.content.Intent;
import android.view.View;

import com.obromex.dd.networking.model.Vehicle;

/**
 * Opens AlertsActivity for the vehicle captured at bind time, passing its id under the "_id"
 * extra.
 */
class AlertsClickListener3 implements View.OnClickListener {

    final DriverListAdapter2 adapter;
    final Vehicle driver;

    AlertsClickListener3(DriverListAdapter2 adapter, Vehicle driver) {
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
