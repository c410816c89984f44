/*
 * Saves a list of trips for one vehicle through the shared service when RoboSpice runs the
 * request, and reports a fixed string rather than any service result.
 */
package com.obromex.dd.loaders;

import com.octo.android.robospice.request.SpiceRequest;
import com.obromex.receivers.UBIApplication;

import java.util.ArrayList;

public class DestinationsSaveLoader extends SpiceRequest<String> {

    /**
     * Stored by reference, not copied, so the caller's list is what gets saved.
     */
    private ArrayList trips;
    private long vehicleId;

    /**
     * The constructor only stores the arguments. The save happens here, when the request is
     * executed, and any exception from the service fails the request.
     */
    @Override
    public String loadDataFromNetwork() {
        return saveTrips();
    }

    public DestinationsSaveLoader(ArrayList trips, long vehicleId) {
        super(String.class);
        this.trips = trips;
        this.vehicleId = vehicleId;
    }

    /**
     * Returns "success" whenever saveDestinations returns without throwing.
     */
    public String saveTrips(){
        UBIApplication.getUbiService().saveDestinations(trips,vehicleId);
        return "success";
    }
}
