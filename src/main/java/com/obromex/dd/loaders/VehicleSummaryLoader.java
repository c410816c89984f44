/*
 * Fetches a vehicle's summary by id through the UBI service's getVehicleSummary, run as a
 * RoboSpice request typed to Vehicle.
 */
package com.obromex.dd.loaders;

import com.octo.android.robospice.request.SpiceRequest;
import com.obromex.receivers.UBIApplication;
import com.obromex.dd.networking.model.Vehicle;

public class VehicleSummaryLoader extends SpiceRequest<Vehicle> {

    private long vehicleId;

    @Override
    public Vehicle loadDataFromNetwork() {
        return fetchVehicle();
    }

    public VehicleSummaryLoader(long vehicleId) {
        super(Vehicle.class);
        this.vehicleId = vehicleId;
    }

    /**
     * The summary arrives as the same Vehicle model that VehicleRecordLoader's getVehicle call
     * returns.
     */
    public Vehicle fetchVehicle(){
        return UBIApplication.getUbiService().getVehicleSummary(vehicleId);
    }
}
