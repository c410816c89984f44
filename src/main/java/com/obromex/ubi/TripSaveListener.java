package com.obromex.ubi;

import com.b.a.a.c.a.d_2;
import com.b.a.a.e.a.c_2;
import com.obromex.dd.loaders.VehicleUpdateLoader;
import com.obromex.dd.networking.model.Trip;
import com.obromex.dd.networking.response.TripResponse;
import com.obromex.ubi.util.NetworkErrorHandler;

class TripSaveListener implements c_2<TripResponse> {

    final TripsFragment owner;
    final Trip vehicle;

    TripSaveListener(TripsFragment owner, Trip vehicle) {
        this.owner = owner;
        this.vehicle = vehicle;
    }

    @Override
    public void a(d_2 volleyError) {
        NetworkErrorHandler.handleError(volleyError, owner.j(), "");
    }

    @Override
    public void a(TripResponse response) {

        // Only a "success" label applies the change. The tag is set on the trip before the vehicle
        // update is queued and the list refreshed, so the queued update carries the new tag.
        if (response.getLabel().equals("success")) {
            vehicle.setTagId(owner.selectedTag.getId());
            owner.requestManager.a(new VehicleUpdateLoader(vehicle, owner.vehicle.id), null);
            owner.refreshList();
        }
    }
}
