/*
 * GETs details for one place reference and parses them into a PlaceDetailsResponse. Because
 * handleResponse is not overridden, nothing is stored and the caller gets the parsed response.
 */
package com.obromex.dd.networking.request;

import com.obromex.dd.networking.ApiUrls;
import com.obromex.dd.networking.response.BaseResponse;
import com.obromex.dd.networking.response.PlaceDetailsResponse;

import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;

/**
 * Looks up the address and location of one place picked from the search results.
 */
public class PlaceDetailsRequest extends SecureRequest {
    /**
     * Place reference as given, passed unchanged to ApiUrls.placeDetailsUrl.
     */
    private String reference;

    public PlaceDetailsRequest(String reference) {
        super(PlaceDetailsResponse.class);
        this.reference = reference;
    }

    @Override
    String getUrl() {
        return ApiUrls.placeDetailsUrl(reference);
    }

    @Override
    void configure(HttpsURLConnection connection) {

    }

    @Override
    BaseResponse readResponse(InputStream inputStream) throws IOException, JSONException {
        PlaceDetailsResponse response = new PlaceDetailsResponse();
        response.parse(readStream(inputStream));

        return response;
    }
}
