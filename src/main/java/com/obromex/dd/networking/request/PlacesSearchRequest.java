/*
 * GETs place predictions for typed text around a coordinate and parses them into a
 * PlacePredictionsResponse, which is returned without being stored. A new search needs a new
 * instance, because the query and the position are fixed at construction.
 */
package com.obromex.dd.networking.request;

import com.obromex.dd.networking.ApiUrls;
import com.obromex.dd.networking.response.BaseResponse;
import com.obromex.dd.networking.response.PlacePredictionsResponse;

import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;

/**
 * Finds places whose address starts with the typed text, near the given location.
 */
public class PlacesSearchRequest extends SecureRequest {
    private String query;
    /**
     * Coordinate handed to placeAutocompleteUrl together with the query; how it is encoded is up
     * to that URL builder.
     */
    private double latitude;
    private double longitude;

    public PlacesSearchRequest(String query, double latitude, double longitude) {
        super(PlacePredictionsResponse.class);
        this.query = query;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    String getUrl() {
        return ApiUrls.placeAutocompleteUrl(query, latitude, longitude);
    }

    @Override
    void configure(HttpsURLConnection connection) {

    }

    @Override
    BaseResponse readResponse(InputStream inputStream) throws IOException, JSONException {
        PlacePredictionsResponse response = new PlacePredictionsResponse();
        response.parse(readStream(inputStream));

        return response;
    }
}
