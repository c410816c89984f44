package com.obromex.ubi;

import com.b.a.a.c.a.d_2;
import com.b.a.a.e.a.c_2;
import com.obromex.dd.networking.response.ServiceListResponse;

class TripsReplaceCallback implements c_2<ServiceListResponse> {
    final TripsFragment fragment;

    TripsReplaceCallback(TripsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Failures are ignored, and trips keeps its previous contents.
     */
    @Override
    public void a(d_2 error) {

    }

    /**
     * Replaces trips wholesale without calling updateTripsList.
     */
    @Override
    public void a(ServiceListResponse result) {
        fragment.trips.clear();
        fragment.trips.addAll(result.getServices());
    }
}
