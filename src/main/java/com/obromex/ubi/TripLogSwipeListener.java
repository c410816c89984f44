package com.obromex.ubi;

import android.support.v4.widget.bu;

import com.obromex.dd.networking.request.FetchVehicleRequest;

class TripLogSwipeListener implements bu {

    final TripsFragment owner;

    TripLogSwipeListener(TripsFragment owner) {
        this.owner = owner;
    }

    /**
     * Pull to refresh shows the spinner first, then fetches the vehicle through
     * TripsResponseForwarder.
     */
    @Override
    public void a() {
        owner.startRefresh();
        owner.requestManager.a(new FetchVehicleRequest(owner.vehicle.id), new TripsResponseForwarder(this));
    }
}
