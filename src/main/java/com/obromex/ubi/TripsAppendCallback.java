package com.obromex.ubi;

import java.util.ArrayList;

import com.b.a.a.c.a.d_2;
import com.b.a.a.e.a.c_2;
import com.obromex.dd.networking.model.Trip;
import com.obromex.dd.networking.response.ServiceListResponse;

class TripsAppendCallback implements c_2<ServiceListResponse> {
    final TripsFragment fragment;

    TripsAppendCallback(TripsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(d_2 error) {

    }

    @Override
    public void a(ServiceListResponse result) {
        ArrayList<Trip> trips = result.getServices();
        // An empty page means there are no more trips, so paging stops. The list is updated either
        // way.
        if (trips.size() != 0) {
            fragment.trips.addAll(trips);
        } else {
            fragment.hasMoreTrips = false;
        }
        fragment.updateTripsList();
    }
}
