/*
 * Raw-typed request listener for VehicleInformationFragment. A success result is cast to Vehicle
 * and passed through handleVehicle, which replaces the fragment's vehicle and then asks the
 * fragment to redraw.
 */
package com.obromex.ubi;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.networking.model.Vehicle;

/**
 * Puts a loaded vehicle into the fragment and redraws it; failures are ignored, so the previous
 * values stay on screen.
 */
class VehicleInformationLoadCallback implements RequestListener {

        final VehicleInformationFragment fragment;

        VehicleInformationLoadCallback(VehicleInformationFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRequestSuccess(Object data) {
            // Data must be a Vehicle, or the cast throws.
            handleVehicle((Vehicle) data);
        }

        @Override
        public void onRequestFailure(SpiceException exception) {

        }

        /**
         * Public, so it can also be called directly. A null vehicle is stored as is before
         * updateViews runs.
         */
        public void handleVehicle(Vehicle vehicle) {

            fragment.vehicle = vehicle;

            fragment.updateViews();
        }
    }
