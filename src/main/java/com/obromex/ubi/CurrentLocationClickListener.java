/*
 * Starts MapActivity when the row is clicked, passing the fragment's current driver id as the
 * "_id" extra. The driver is read at click time, so the id is whichever driver the fragment holds
 * then.
 */
package com.obromex.ubi;

import android.content.Intent;
import android.view.View;

/**
 * The location row of the driver details: opens MapActivity ("Current Location") for the current
 * driver's vehicle.
 */
class CurrentLocationClickListener implements View.OnClickListener{
    final DriverDetailsFragment fragment;
    CurrentLocationClickListener(DriverDetailsFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        Intent mapActivity = new Intent(fragment.getActivity(), MapActivity.class);
        mapActivity.putExtra("_id", fragment.driver.id);
        fragment.startActivity(mapActivity);
    }
}
