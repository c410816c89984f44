package com.obromex.ubi;

import android.view.View;

import com.obromex.dd.networking.model.Vehicle;

/**
 * Receives the vehicle record loaded in DestinationDetailFragment.onCreateView.
 */
class DestinationLoadCallback implements com.b.a.a.e.a.c_2 {
    final DestinationDetailFragment fragment;
    final View view;

    DestinationLoadCallback(DestinationDetailFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void a(Object o) {
        handleDestinationLoaded((Vehicle) o);
    }

    @Override
    public void a(com.b.a.a.c.a.d_2 error) {

    }

    public void handleDestinationLoaded(Vehicle vehicle) {
        fragment.user = vehicle;
        fragment.bindViews(view);
    }
}
