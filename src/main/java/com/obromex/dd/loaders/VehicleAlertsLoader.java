package com.obromex.dd.loaders;

import com.octo.android.robospice.request.SpiceRequest;
import com.obromex.receivers.UBIApplication;
import com.obromex.dd.networking.model.VehicleHealthResponse;
import com.obromex.dd.networking.response.DeviceResponse;

/**
 * Builds vehicle health for one vehicle from two service calls, sensors first, then general data.
 */
public class VehicleAlertsLoader extends SpiceRequest<DeviceResponse> {

    private long vehicleId;

    @Override
    public DeviceResponse loadDataFromNetwork() {
        return buildVehicleAlerts();
    }

    public VehicleAlertsLoader(long vehicleId) {
        super(DeviceResponse.class);
        this.vehicleId = vehicleId;
    }

    public DeviceResponse buildVehicleAlerts(){
        DeviceResponse deviceResponse = new DeviceResponse();
        // Constructor order matters: sensors come first, then general data.
        deviceResponse.setDevice(new VehicleHealthResponse
                (UBIApplication.getUbiService().getVehicleSensors(vehicleId)
                        , UBIApplication.getUbiService().getVehicleHealthGeneral(vehicleId)));
        return deviceResponse;
    }
}
