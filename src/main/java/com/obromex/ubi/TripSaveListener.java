package com.obromex.ubi;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.loaders.TripUpdateLoader;
import com.obromex.dd.networking.model.Trip;
import com.obromex.dd.networking.response.TripCategoriesResponse;
import com.obromex.ubi.util.NetworkErrorHandler;

class TripSaveListener implements RequestListener<TripCategoriesResponse> {

    final TripsFragment owner;
    final Trip trip;

    TripSaveListener(TripsFragment owner, Trip trip) {
        this.owner = owner;
        this.trip = trip;
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        NetworkErrorHandler.handleError(error, owner.getActivity(), "");
    }

    @Override
    public void onRequestSuccess(TripCategoriesResponse response) {

        // Only a "success" status applies the change. The tag is set on the trip before the vehicle
        // update is queued and the list refreshed, so the queued update carries the new tag.
        if (response.getStatus().equals("success")) {
            trip.setTripCategoryId(owner.selectedCategory.getId());
            owner.requestManager.execute(new TripUpdateLoader(trip, owner.vehicle.id), null);
            owner.refreshList();
        }
    }
}
