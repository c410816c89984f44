package com.obromex.dd.loaders;

import com.b.a.a.e.k;
import com.obromex.receivers.UBIApplication;
import com.obromex.dd.networking.model.Trip;

public class VehicleUpdateLoader extends k<String> {

    private Trip tripUpdate;
    private long vehicleId;

    @Override
    public String b() {
        return updateVehicle();
    }

    public VehicleUpdateLoader(Trip tripUpdate, long vehicleId) {
        super(String.class);
        this.tripUpdate = tripUpdate;
        this.vehicleId = vehicleId;
    }

    /**
     * Sends the trip update for the vehicle and reports "success" whenever the call does not
     * throw.
     */
    public String updateVehicle(){
        UBIApplication.getUbiService().updateTrip(vehicleId,tripUpdate);
        return "success";
    }
}
