/*
 * On a pull-to-refresh gesture, starts the TripsFragment's refresh and fetches its current vehicle
 * by id. The result goes to a TripsResponseForwarder built from this listener.
 */
package com.obromex.ubi;

import android.support.v4.widget.SwipeRefreshLayout;

import com.obromex.dd.networking.request.FetchVehicleRequest;

class TripLogSwipeListener implements SwipeRefreshLayout.OnRefreshListener {

    final TripsFragment owner;

    TripLogSwipeListener(TripsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.startRefresh();
        owner.requestManager.execute(new FetchVehicleRequest(owner.vehicle.id), new TripsResponseForwarder(this));
    }
}
