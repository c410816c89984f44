package com.obromex.dd.loaders;

import com.octo.android.robospice.request.SpiceRequest;
import com.obromex.ubi.VehicleLimitsFragment;
import com.obromex.dd.networking.response.VehicleStatusResponse;

import org.json.JSONException;

/**
 * Builds the status from the limits that VehicleLimitsFragment last showed. This loader makes no
 * service call.
 */
public class DeviceInfoLoader extends SpiceRequest<VehicleStatusResponse> {


    @Override
    public VehicleStatusResponse loadDataFromNetwork() throws Exception {
        return buildDeviceInfo();
    }

    public DeviceInfoLoader() {
        super(VehicleStatusResponse.class);
    }

    public VehicleStatusResponse buildDeviceInfo() throws JSONException {
        VehicleStatusResponse vehicleStatusResponse = new VehicleStatusResponse();
        // The response is filled by parsing those limits, not by a setter.
        vehicleStatusResponse.parse(VehicleLimitsFragment.getLimitsJson());
        return vehicleStatusResponse;
    }
}
