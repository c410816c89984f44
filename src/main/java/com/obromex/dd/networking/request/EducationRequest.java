/*
 * Fetches the education list through SecureRequest's hooks. readResponse turns the body into an
 * EducationListResponse. handleResponse passes it to saveEducations, which writes the items to the
 * local database.
 */
package com.obromex.dd.networking.request;

import com.obromex.receivers.UBIApplication;

import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;

import com.obromex.dd.networking.ApiUrls;
import com.obromex.dd.networking.response.BaseResponse;
import com.obromex.dd.networking.response.EducationListResponse;
import com.obromex.ubi.model.VehicleDatabase;

/**
 * Fetches the education list and saves it to the local database.
 */
public class EducationRequest extends SecureRequest {
    public EducationRequest() {
        super(EducationListResponse.class);
    }

    @Override
    String getUrl() {
        return ApiUrls.educationUrl();
    }

    @Override
    void configure(HttpsURLConnection conn) {

    }

    @Override
    BaseResponse readResponse(InputStream is) throws IOException, JSONException {
        return parseEducations(is);
    }

    /**
     * Returns the typed EducationListResponse so that no cast is needed here; malformed text
     * throws JSONException.
     */
    EducationListResponse parseEducations(InputStream is) throws IOException, JSONException {
        String json = readStream(is);
        EducationListResponse response = new EducationListResponse();
        response.parse(json);
        return response;
    }

    @Override
    protected void handleResponse(BaseResponse baseResponse) {
        // This cast holds because readResponse only returns an EducationListResponse.
        saveEducations((EducationListResponse) baseResponse);
    }

    protected void saveEducations(EducationListResponse response){
        // An empty list leaves stored educations untouched, so an empty reply never clears them.
        // The database is opened only when there is something to save.
        if(response.getItems().size() > 0) {
            VehicleDatabase database = UBIApplication.getUbiService();
            // The whole item list goes to the database in one call, and the handle is closed right
            // after the save.
            database.saveEducations(response.getItems());
            database.close();
        }
    }

}
