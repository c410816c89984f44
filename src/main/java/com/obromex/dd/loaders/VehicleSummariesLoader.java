/*
 * Two constructors share one request path. Both pass VehiclesResponse.class to super, and
 * buildVehicleSummaries sends whatever groupId holds to the service and stores the list in a new
 * response through setVehicles.
 */
package com.obromex.dd.loaders;

import com.octo.android.robospice.request.SpiceRequest;
import com.obromex.receivers.UBIApplication;
import com.obromex.dd.networking.response.VehiclesResponse;

/**
 * Loads vehicles for a group id and wraps them in a new VehiclesResponse.
 */
public class VehicleSummariesLoader extends SpiceRequest<VehiclesResponse> {

    /**
     * Stays -1 when the no-argument constructor is used, and -1 is then sent to the service as is.
     */
    long groupId = -1;

    @Override
    public VehiclesResponse loadDataFromNetwork() {
        return buildVehicleSummaries();
    }

    public VehicleSummariesLoader() {
        super(VehiclesResponse.class);
    }

    /**
     * Any long is accepted, including -1, which makes the request identical to one built with the
     * no-argument constructor.
     */
    public VehicleSummariesLoader(long groupId) {
        super(VehiclesResponse.class);
        this.groupId = groupId;
    }

    public VehiclesResponse buildVehicleSummaries() {
        VehiclesResponse vehiclesResponse = new VehiclesResponse();
        vehiclesResponse.setVehicles(UBIApplication.getUbiService().getVehicleSummaries(groupId));
        return vehiclesResponse;
    }
}
