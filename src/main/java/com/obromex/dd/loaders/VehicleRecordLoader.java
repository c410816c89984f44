/*
 * Fetches a single vehicle's full record by id through the UBI service's getVehicle, run as a
 * RoboSpice request returning Vehicle.
 */
package com.obromex.dd.loaders;

import com.octo.android.robospice.request.SpiceRequest;
import com.obromex.receivers.UBIApplication;
import com.obromex.dd.networking.model.Vehicle;

public class VehicleRecordLoader extends SpiceRequest<Vehicle> {

    private long vehicleId;

    @Override
    public Vehicle loadDataFromNetwork() {
        return fetchVehicleRecord();
    }

    public VehicleRecordLoader(long vehicleId) {
        super(Vehicle.class);
        this.vehicleId = vehicleId;
    }

    /**
     * Calls getVehicle, whereas VehicleSummaryLoader calls getVehicleSummary for the same kind of
     * id.
     */
    public Vehicle fetchVehicleRecord(){
        return UBIApplication.getUbiService().getVehicle(vehicleId);
    }
}
