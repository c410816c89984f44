package com.obromex.dd.loaders;

import com.octo.android.robospice.request.SpiceRequest;
import com.obromex.receivers.UBIApplication;
import com.obromex.dd.networking.response.TripResponse;

/**
 * Loads the trip tags of one vehicle and wraps them in a new TripResponse. It does not load vehicle
 * settings.
 */
public class TripTagsLoader extends SpiceRequest<TripResponse> {

    private long vehicleId;

    @Override
    public TripResponse loadDataFromNetwork() {
        return buildVehicleSettings();
    }

    public TripTagsLoader(long vehicleId) {
        super(TripResponse.class);
        this.vehicleId = vehicleId;
    }

    public TripResponse buildVehicleSettings(){
        TripResponse tripResponse = new TripResponse();
        tripResponse.setCategories(UBIApplication.getUbiService().getTripTags(vehicleId));
        return tripResponse;
    }
}
