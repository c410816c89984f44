/*
 * GETs a single trip of one vehicle and stores the trip with its route, speeding stretches and
 * events. readResponse parses into TripsResponse, the same type used for trip lists, and
 * handleResponse takes its single trip. The trip row is keyed by vehicleId, while the route,
 * speeding stretches and points are keyed by the trip's own id from the reply.
 */
package com.obromex.dd.networking.request;

import com.obromex.dd.networking.ApiUrls;
import com.obromex.dd.networking.model.Trip;
import com.obromex.dd.networking.response.BaseResponse;
import com.obromex.dd.networking.response.TripsResponse;
import com.obromex.receivers.UBIApplication;
import com.obromex.ubi.model.VehicleDatabase;

import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;

/**
 * Fetches one trip with its route, speeding stretches and event points, and stores them. The
 * trip comes back as the response's getTrip().
 */
public class TripRequest extends SecureRequest {
    /**
     * vehicleId keys the stored trip row; tripId is used only to build the URL.
     */
    private long vehicleId;
    private long tripId;

    public TripRequest(long vehicleId, long tripId) {
        super(TripsResponse.class);
        this.vehicleId = vehicleId;
        this.tripId = tripId;
    }

    @Override
    String getUrl() {
        return ApiUrls.tripUrl(vehicleId, tripId);
    }

    @Override
    void configure(HttpsURLConnection connection) {

    }

    @Override
    BaseResponse readResponse(InputStream inputStream) throws IOException, JSONException {
        TripsResponse response = new TripsResponse();
        response.parse(readStream(inputStream));

        return response;
    }

    @Override
    protected void handleResponse(BaseResponse response) {
        Trip trip = ((TripsResponse) response).getTrip();
        VehicleDatabase db = UBIApplication.getUbiService();
        db.saveTrip(vehicleId, trip);
        db.saveRoute(trip.id, trip.route);
        db.saveSpeedingRoutes(trip.id, trip.speedingRoutes);
        db.savePoints(trip.id, trip.events);
    }
}
