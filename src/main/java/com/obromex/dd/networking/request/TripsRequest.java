/*
 * GETs a page of one vehicle's trips bounded by endTime and saves them under that vehicle.
 * readResponse parses into TripsResponse, and handleResponse passes its list form, getTrips, to
 * saveTrips. The single-trip TripRequest reads the same response type through getTrip instead.
 */
package com.obromex.dd.networking.request;

import com.obromex.dd.networking.ApiUrls;
import com.obromex.dd.networking.response.BaseResponse;
import com.obromex.dd.networking.response.TripsResponse;
import com.obromex.receivers.UBIApplication;

import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;

/**
 * Fetches one page of a vehicle's trips that ended before endTime and stores them.
 */
public class TripsRequest extends SecureRequest {
    private long vehicleId;
    /**
     * Passed unchanged to tripsUrl as the bound of the page; its format is set by that URL
     * builder.
     */
    private String endTime;

    public TripsRequest(long vehicleId, String endTime) {
        super(TripsResponse.class);
        this.vehicleId = vehicleId;
        this.endTime = endTime;
    }

    @Override
    String getUrl() {
        return ApiUrls.tripsUrl(vehicleId, endTime);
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
        UBIApplication.getUbiService().saveTrips(vehicleId, ((TripsResponse) response).getTrips());
    }
}
