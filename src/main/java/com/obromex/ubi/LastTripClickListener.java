/*
 * Opens TripActivity for the vehicle's last trip, passing the vehicle id as "_id" and lastTripId
 * as "tripId", and logs an analytics click. refreshDetails registers it only when lastTripId is
 * positive and the vehicle is not driving.
 */
package com.obromex.ubi;

import android.content.Intent;
import android.view.View;

import com.obromex.ubi.util.AppUtils;

class LastTripClickListener implements View.OnClickListener{
    final DriverDetailsFragment fragment;
    LastTripClickListener(DriverDetailsFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        Intent tripActivity = new Intent(fragment.getActivity(), TripActivity.class);
        tripActivity.putExtra("_id", fragment.driver.id);
        tripActivity.putExtra("tripId", fragment.driver.lastTripId);
        AppUtils.trackEvent(
                fragment.getActivity(),
                "click",
                "driver detail",
                "Last Trip Button");
        fragment.startActivity(tripActivity);
    }
}
