/*
 * Carries the trips of one reply: parse reads the body as a list of trips and, only when that list
 * is empty, as the details of a single trip kept apart in trip.
 */
package com.obromex.dd.networking.response;

import com.obromex.dd.networking.model.Trip;

import java.util.ArrayList;

import org.json.JSONException;

public class TripsResponse extends BaseResponse {

    private ArrayList services;
    private Trip trip;

    public void parse(String body) throws JSONException {
        this.services = Trip.parseTrips(body);
        // The single Trip fallback is parsed only for an empty list; otherwise getTrip() stays
        // null.
        if (services.isEmpty()) {
            trip =Trip.parseTripDetails(body);
        }
    }

    public ArrayList getTrips() {
        return services;
    }

    /**
     * Replacing the list leaves trip as it was, so a trip parsed earlier stays next to a new list.
     */
    public void setTrips(ArrayList services) {
        this.services = services;
    }

    public Trip getTrip() {
        return trip;
    }
}
