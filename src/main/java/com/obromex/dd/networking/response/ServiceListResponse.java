package com.obromex.dd.networking.response;

import com.obromex.dd.networking.model.Trip;

import java.util.ArrayList;

import org.json.JSONException;

public class ServiceListResponse extends BaseResponse {

    private ArrayList services;
    private Trip error;

    public void parse(String body) throws JSONException {
        this.services = Trip.parseTrips(body);
        // The single Trip fallback is parsed only for an empty list; otherwise getError() stays
        // null.
        if (services.isEmpty()) {
            error =Trip.parseTripDetails(body);
        }
    }

    public ArrayList getServices() {
        return services;
    }

    public void setServices(ArrayList services) {
        this.services = services;
    }

    public Trip getError() {
        return error;
    }
}
