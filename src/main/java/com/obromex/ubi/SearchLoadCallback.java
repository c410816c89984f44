package com.obromex.ubi;

import android.view.View;

import com.obromex.dd.networking.model.Vehicle;

/**
 * Receives the vehicle record for the search screen's header.
 */
class SearchLoadCallback implements com.b.a.a.e.a.c_2 {
    final DestinationSearchFragment fragment;
    final View view;

    SearchLoadCallback(DestinationSearchFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void a(Object o) {
        handleVehicleLoaded((Vehicle) o);
    }

    @Override
    public void a(com.b.a.a.c.a.d_2 error) {

    }

    public void handleVehicleLoaded(Vehicle vehicle) {
        fragment.user = vehicle;
        fragment.bindViews(view);
    }
}
