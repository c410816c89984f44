package com.obromex.ubi;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.loaders.TripUpdateLoader;
import com.obromex.dd.networking.model.Trip;
import com.obromex.dd.networking.response.TripResponse;
import com.obromex.ubi.util.NetworkErrorHandler;

class TripSaveListener implements RequestListener<TripResponse> {

    final TripsFragment owner;
    final Trip vehicle;

    TripSaveListener(TripsFragment owner, Trip vehicle) {
        this.owner = owner;
        this.vehicle = vehicle;
    }

    @Override
    public void onRequestFailure(SpiceException volleyError) {
        NetworkErrorHandler.handleError(volleyError, owner.getActivity(), "");
    }

    @Override
    public void onRequestSuccess(TripResponse response) {

        // Only a "success" label applies the change. The tag is set on the trip before the vehicle
        // update is queued and the list refreshed, so the queued update carries the new tag.
        if (response.getLabel().equals("success")) {
            vehicle.setTripCategoryId(owner.selectedCategory.getId());
            owner.requestManager.execute(new TripUpdateLoader(vehicle, owner.vehicle.id), null);
            owner.refreshList();
        }
    }
}
