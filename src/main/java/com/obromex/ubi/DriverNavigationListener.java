package com.obromex.ubi;

import android.view.View;

class DriverNavigationListener implements View.OnClickListener {

    final TripsFragment owner;

    DriverNavigationListener(TripsFragment owner) {
        this.owner = owner;
    }

    /**
     * The value returned by owner.getActivity() must be a DriverActivity, or the cast throws.
     */
    @Override
    public void onClick(View v) {
        ((DriverActivity) owner.getActivity()).driverMenu.toggle();
    }
}
