/*
 * Handles the RoboSpice vehicle fetch for both the onResume request and the polling requests. A
 * success replaces the fragment's driver and redraws its position; a failure goes to
 * NetworkErrorHandler with an empty message. Only the map marker and address change here; the
 * other fields update on the next refreshDetails.
 */
package com.obromex.ubi;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.networking.response.VehicleResponse;
import com.obromex.ubi.util.NetworkErrorHandler;

class VehicleUpdateCallback implements RequestListener {
    final DriverDetailsFragment fragment;
    VehicleUpdateCallback(DriverDetailsFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onRequestSuccess(Object response) {
        onResponse((VehicleResponse) response);
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        NetworkErrorHandler.handleError(error, fragment.getActivity(), "");
    }


    public void onResponse(VehicleResponse response) {
        // A null response or vehicle leaves the current driver untouched.
        if (response != null && response.getVehicle() != null){
            fragment.driver = response.getVehicle();
            // E.g. with vehicle_id 7, a returned vehicle 7 that is driving keeps its live
            // position, while vehicle 7 parked, or vehicle 9 in any state, is redrawn.
            if (fragment.vehicleId != fragment.driver.id || !fragment.driver.isDriving()) {
                // the own moving vehicle gets its position from location updates instead
                fragment.updateLocation(response.getVehicle().latitude, response.getVehicle().longitude);
            }
        }
    }
}
