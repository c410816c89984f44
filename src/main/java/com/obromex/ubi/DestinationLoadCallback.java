/*
 * Receives the vehicle record requested by DestinationDetailFragment, stores it as the fragment's
 * user and binds the view captured when the request started. A failed load leaves the views
 * unbound and the listeners unset.
 */
package com.obromex.ubi;

import android.view.View;

import com.obromex.dd.networking.model.Vehicle;

class DestinationLoadCallback implements com.octo.android.robospice.request.listener.RequestListener {
    final DestinationDetailFragment fragment;
    final View view;

    DestinationLoadCallback(DestinationDetailFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onRequestSuccess(Object o) {
        handleVehicleLoaded((Vehicle) o);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException error) {

    }

    public void handleVehicleLoaded(Vehicle vehicle) {
        fragment.user = vehicle;
        fragment.bindViews(view);
    }
}
