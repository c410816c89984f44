package com.obromex.ubi;

import com.b.a.a.c.a.d_2;
import com.b.a.a.e.a.c_2;
import com.obromex.dd.networking.response.VehiclesResponse;

class DriverListCallback implements c_2 {
    final DriverActivity activity;

    DriverListCallback(final DriverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(final Object response) {
        a((VehiclesResponse) response);
    }

    /**
     * Errors are ignored, so the list keeps no adapter or click listener.
     */
    @Override
    public void a(final d_2 e) {
    }

    public void a(final VehiclesResponse response) {
        // pendingDrivers and the adapter share the same list object, so click positions index
        // exactly what the adapter shows.
        activity.pendingDrivers = response.getVehicles();
        activity.driverListAdapter = new DriverSwitchAdapter(activity, activity, activity.pendingDrivers);
        activity.driversListView.setAdapter(activity.driverListAdapter);
        activity.driversListView.setOnItemClickListener(new DriverItemClickListener(this));
    }
}
