/*
 * Sends a vehicle's list of trips to the UBI service's saveTrips as a RoboSpice request that
 * yields a String.
 */
package com.obromex.dd.loaders;

import com.octo.android.robospice.request.SpiceRequest;
import com.obromex.receivers.UBIApplication;

import java.util.ArrayList;

public class TripListSaveLoader extends SpiceRequest<String> {

    private ArrayList trips;
    private long vehicleId;

    @Override
    public String loadDataFromNetwork() {
        return saveTripList();
    }

    public TripListSaveLoader(long vehicleId, ArrayList trips) {
        super(String.class);
        this.trips = trips;
        this.vehicleId = vehicleId;
    }

    /**
     * Returns the literal "success" once saveTrips returns; if saveTrips throws, the exception
     * leaves loadDataFromNetwork and no string is produced.
     */
    public String saveTripList(){
        UBIApplication.getUbiService().saveTrips(vehicleId,trips);
        return "success";
    }
}
