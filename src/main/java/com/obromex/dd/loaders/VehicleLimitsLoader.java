/*
 * Turns a JSON value held by VehicleLimitsFragment into a VehicleLimitsResponse when RoboSpice
 * executes the request. Unlike the other loaders, loadDataFromNetwork declares Exception, so a
 * JSONException from parse reaches RoboSpice and fails the request.
 */
package com.obromex.dd.loaders;

import com.octo.android.robospice.request.SpiceRequest;
import com.obromex.ubi.VehicleLimitsFragment;
import com.obromex.dd.networking.response.VehicleLimitsResponse;

import org.json.JSONException;

/**
 * Builds the limits reply from the limits that VehicleLimitsFragment last showed. This loader
 * makes no service call.
 */
public class VehicleLimitsLoader extends SpiceRequest<VehicleLimitsResponse> {


    @Override
    public VehicleLimitsResponse loadDataFromNetwork() throws Exception {
        return buildLimits();
    }

    public VehicleLimitsLoader() {
        super(VehicleLimitsResponse.class);
    }

    public VehicleLimitsResponse buildLimits() throws JSONException {
        VehicleLimitsResponse limitsResponse = new VehicleLimitsResponse();
        // The response is filled by parsing those limits, not by a setter.
        limitsResponse.parse(VehicleLimitsFragment.getLimitsJson());
        return limitsResponse;
    }
}
