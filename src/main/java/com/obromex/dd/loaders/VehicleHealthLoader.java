package com.obromex.dd.loaders;

import com.octo.android.robospice.request.SpiceRequest;
import com.obromex.receivers.UBIApplication;
import com.obromex.dd.networking.model.VehicleHealthResponse;
import com.obromex.dd.networking.response.DeviceResponse;

/**
 * Builds vehicle health for one vehicle from two service calls, sensors first, then general data.
 */
public class VehicleHealthLoader extends SpiceRequest<DeviceResponse> {

    private long vehicleId;

    @Override
    public DeviceResponse loadDataFromNetwork() {
        return buildVehicleHealth();
    }

    public VehicleHealthLoader(long vehicleId) {
        super(DeviceResponse.class);
        this.vehicleId = vehicleId;
    }

    public DeviceResponse buildVehicleHealth(){
        DeviceResponse deviceResponse = new DeviceResponse();
        // Constructor order matters: sensors come first, then general data.
        deviceResponse.setHealth(new VehicleHealthResponse
                (UBIApplication.getUbiService().getVehicleSensors(vehicleId)
                        , UBIApplication.getUbiService().getVehicleHealthGeneral(vehicleId)));
        return deviceResponse;
    }
}
