/*
 * Fetches the trip category list through SecureRequest's hooks and parses it into a
 * TripCategoriesResponse. handleResponse then stores the categories locally as trip tags.
 */
package com.obromex.dd.networking.request;

import com.obromex.receivers.UBIApplication;
import com.obromex.dd.networking.ApiUrls;
import com.obromex.dd.networking.response.BaseResponse;
import com.obromex.dd.networking.response.TripCategoriesResponse;
import com.obromex.ubi.model.VehicleDatabase;

import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;

/**
 * Fetches the trip categories and stores them locally as trip tags.
 */
public class FetchTripCategoriesRequest extends SecureRequest {

    public FetchTripCategoriesRequest() {
        super(TripCategoriesResponse.class);
    }

    @Override
    String getUrl() {
        return ApiUrls.tripCategoriesUrl();
    }

    @Override
    void configure(HttpsURLConnection connection) {

    }

    @Override
    BaseResponse readResponse(InputStream inputStream) throws IOException, JSONException {
        return parseTripCategories(inputStream);
    }

    /**
     * The body is read whole and then parsed; malformed JSON throws JSONException out of
     * readResponse.
     */
    TripCategoriesResponse parseTripCategories(InputStream inputStream) throws IOException, JSONException {
        TripCategoriesResponse response = new TripCategoriesResponse();
        response.parse(readStream(inputStream));

        return response;
    }

    /**
     * This runs only through SecureRequest's response handling. The reply is expected to be a
     * TripCategoriesResponse.
     */
    @Override
    protected void handleResponse(BaseResponse response) {
        saveTripCategories((TripCategoriesResponse)response);
    }

    protected void saveTripCategories(TripCategoriesResponse response) {
        // The database from getUbiService is closed once the tags are saved.
        VehicleDatabase db = UBIApplication.getUbiService();
        // Unlike EducationRequest, no size check comes first, so an empty category list still
        // reaches saveTripTags.
        db.saveTripTags(response.getCategories());
        db.close();
    }
}
