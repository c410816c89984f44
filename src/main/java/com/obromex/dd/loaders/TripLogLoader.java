/*
 * Loads a vehicle's trip log as a RoboSpice request: the constructor captures the query arguments,
 * and when the request runs, buildTripLog passes them to the UBI service's getTrips and wraps the
 * returned trips in a new TripsResponse.
 */
package com.obromex.dd.loaders;

import android.content.SharedPreferences;

import com.octo.android.robospice.request.SpiceRequest;
import com.obromex.receivers.UBIApplication;
import com.obromex.dd.networking.response.TripsResponse;

import java.util.Date;

public class TripLogLoader extends SpiceRequest<TripsResponse> {

    private Date date;
    private int limit;
    private long vehicleId;
    private SharedPreferences prefs;

    @Override
    public TripsResponse loadDataFromNetwork() {
        return buildTripLog();
    }

    /**
     * date, limit and vehicleId are the getTrips arguments; the caller's SharedPreferences is also
     * held here until the request runs and is handed to getTrips.
     */
    public TripLogLoader(Date date, int limit, long vehicleId, SharedPreferences prefs) {
        super(TripsResponse.class);
        this.date = date;
        this.limit = limit;
        this.vehicleId = vehicleId;
        this.prefs = prefs;
    }

    public TripsResponse buildTripLog(){
        TripsResponse tripsResponse = new TripsResponse();
        tripsResponse.setTrips(UBIApplication.getUbiService().getTrips(date,limit,vehicleId,prefs));
        return tripsResponse;
    }
}
