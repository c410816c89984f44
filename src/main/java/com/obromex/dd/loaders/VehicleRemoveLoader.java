package com.obromex.dd.loaders;

import com.b.a.a.e.k;
import com.obromex.receivers.UBIApplication;
import com.obromex.dd.networking.model.Vehicle;

public class VehicleRemoveLoader extends k<String> {

    private Vehicle vehicle;

    @Override
    public String b() {
        return removeVehicle();
    }

    public VehicleRemoveLoader(Vehicle vehicle) {
        super(String.class);
        this.vehicle = vehicle;
    }

    /**
     * Removes the given vehicle and reports "success" whenever the call does not throw.
     */
    public String removeVehicle(){
        UBIApplication.getUbiService().removeVehicle(vehicle);
        return "success";
    }
}
