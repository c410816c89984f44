/*
 * Builds a decline POST for one vehicle and trip by supplying PostRequest's hooks. The URL comes
 * from both ids, no body is written, no extra connection settings are made, and a parser reads the
 * reply.
 */
package com.obromex.dd.networking.request;

import com.obromex.dd.networking.ApiUrls;
import com.obromex.dd.networking.response.BaseResponse;
import com.obromex.dd.networking.response.TripCategoriesResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.json.JSONException;

/**
 * Declines one trip of a vehicle. The POST has an empty body; the reply's status is read as a
 * TripCategoriesResponse status and nothing is stored.
 */
public class DeclineTripRequest extends PostRequest {
    private long vehicleId;
    private long tripId;

    public DeclineTripRequest(long vehicleId, long tripId) {
        super(TripCategoriesResponse.class);
        this.vehicleId = vehicleId;
        this.tripId = tripId;
    }

    /**
     * Nothing is written, so the POST body has zero length.
     */
    @Override
    void writeBody(OutputStream outputStream) {
    }

    @Override
    String getUrl() {
        return ApiUrls.declineTripUrl(vehicleId, tripId);
    }

    @Override
    void configureConnection(HttpURLConnection connection) {

    }

    @Override
    BaseResponse parseResponse(InputStream inputStream) throws IOException, JSONException {
        TripCategoriesResponse response = new TripCategoriesResponse();
        // readStream gives the body text with '\n' line endings; parse then reads it as a
        // TripCategoriesResponse and may throw JSONException on malformed text.
        response.parse(readStream(inputStream));

        return response;
    }
}
