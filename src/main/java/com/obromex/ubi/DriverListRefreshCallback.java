package com.obromex.ubi;

import com.b.a.a.c.a.d_2;
import com.b.a.a.e.a.c_2;
import com.obromex.dd.networking.response.VehiclesResponse;

class DriverListRefreshCallback implements c_2 {
    final DriverActivity activity;

    DriverListRefreshCallback(final DriverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(final Object response) {
        a((VehiclesResponse) response);
    }

    @Override
    public void a(final d_2 error) {

    }

    public void a(final VehiclesResponse response) {
        // Does nothing until DriverListCallback has built the adapter. Only the adapter's list is
        // replaced; activity.pendingDrivers keeps the earlier response.
        if (activity.driverListAdapter != null) activity.driverListAdapter.setDrivers(response.getVehicles());
    }
}
