package com.obromex.ubi;

import com.b.a.a.c.a.d_2;
import com.b.a.a.e.a.c_2;
import com.obromex.dd.networking.response.VehicleResponse;
import com.obromex.ubi.util.NetworkErrorHandler;

/**
 * Handles FetchVehicleRequest results. A response carrying a vehicle replaces fragment.driver; a
 * null response or a null vehicle changes nothing. The text fields are not refreshed here.
 */
class VehicleUpdateCallback implements c_2 {
    final DriverDetailsFragment fragment;
    VehicleUpdateCallback(DriverDetailsFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void a(Object response) {
        onResponse((VehicleResponse) response);
    }

    @Override
    public void a(d_2 error) {
        NetworkErrorHandler.handleError(error, fragment.getActivity(), "");
    }


    public void onResponse(VehicleResponse response) {
        if (response != null && response.getVehicle() != null){
            fragment.driver = response.getVehicle();
            if (fragment.vehicleId != fragment.driver.id || !fragment.driver.isDriving()) {
                // the own moving vehicle gets its position from location updates instead
                fragment.updateLocation(response.getVehicle().latitude, response.getVehicle().longitude);
            }
        }
    }
}
