/*
 * Saves one Vehicle through the shared service when RoboSpice runs the request. The object is held
 * by reference from construction, so edits made before execution are included. The result is a
 * fixed string.
 */
package com.obromex.dd.loaders;

import com.octo.android.robospice.request.SpiceRequest;
import com.obromex.receivers.UBIApplication;
import com.obromex.dd.networking.model.Vehicle;

public class VehicleSaveLoader extends SpiceRequest<String> {

    private Vehicle vehicle;

    @Override
    public String loadDataFromNetwork() {
        return removeVehicle();
    }

    public VehicleSaveLoader(Vehicle vehicle) {
        super(String.class);
        this.vehicle = vehicle;
    }

    /**
     * Saves the given vehicle and reports "success" whenever the call does not throw.
     */
    public String removeVehicle(){
        UBIApplication.getUbiService().saveVehicle(vehicle);
        return "success";
    }
}
