package com.obromex.ubi;

import android.content.Intent;
import android.view.View;

import com.obromex.dd.networking.model.Vehicle;

/**
 * Opens DriverActivity for the clicked vehicle, passing its id as "_id" and the id of the group
 * at the captured position as "group".
 */
class DriverClickListener implements View.OnClickListener {

    final DriverGroupAdapter adapter;
    final Vehicle driver;
    final int position;

    DriverClickListener(DriverGroupAdapter adapter, Vehicle driver, int position) {
        this.adapter = adapter;
        this.driver = driver;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity, DriverActivity.class);
        intent.putExtra("_id", driver.id);
        // The group is looked up when the click happens, using the position captured at bind time.
        intent.putExtra("group", adapter.getGroupAt(position).getId());
        adapter.activity.startActivity(intent);
    }
}
