/*
 * Sends one updated trip for one vehicle through the shared service when RoboSpice executes it.
 * The constructor only stores both values, and the Trip is kept by reference, so changes made to
 * it before execution are what gets sent.
 */
package com.obromex.dd.loaders;

import com.octo.android.robospice.request.SpiceRequest;
import com.obromex.receivers.UBIApplication;
import com.obromex.dd.networking.model.Trip;

public class TripUpdateLoader extends SpiceRequest<String> {

    private Trip tripUpdate;
    private long vehicleId;

    @Override
    public String loadDataFromNetwork() {
        return saveTrip();
    }

    public TripUpdateLoader(Trip tripUpdate, long vehicleId) {
        super(String.class);
        this.tripUpdate = tripUpdate;
        this.vehicleId = vehicleId;
    }

    /**
     * Sends the trip update for the vehicle and reports "success" whenever the call does not
     * throw.
     */
    public String saveTrip(){
        UBIApplication.getUbiService().saveTrip(vehicleId,tripUpdate);
        return "success";
    }
}
