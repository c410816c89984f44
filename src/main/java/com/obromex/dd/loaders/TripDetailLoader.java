package com.obromex.dd.loaders;

import com.octo.android.robospice.request.SpiceRequest;
import com.obromex.receivers.UBIApplication;
import com.obromex.dd.networking.response.VehiclesResponse;

/**
 * Loads vehicles for a trip id and wraps them in a new VehiclesResponse.
 */
public class TripDetailLoader extends SpiceRequest<VehiclesResponse> {

    /**
     * Stays -1 when the no-argument constructor is used, and -1 is then sent to the service as is.
     */
    long tripId = -1;

    @Override
    public VehiclesResponse loadDataFromNetwork() {
        return buildTripDetail();
    }

    public TripDetailLoader() {
        super(VehiclesResponse.class);
    }

    public TripDetailLoader(long tripId) {
        super(VehiclesResponse.class);
        this.tripId = tripId;
    }

    public VehiclesResponse buildTripDetail() {
        VehiclesResponse vehiclesResponse = new VehiclesResponse();
        vehiclesResponse.setVehicles(UBIApplication.getUbiService().getVehicleSummaries(tripId));
        return vehiclesResponse;
    }
}
