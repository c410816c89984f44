/*
 * GETs the maintenance log of one vehicle and writes it to local storage. SecureRequest opens the
 * connection with getUrl and passes the body to readResponse, which delegates to readProfile to
 * build a MaintenancesResponse. On a parsed reply it calls handleResponse, which hands the list to
 * saveMaintenances through the shared service from UBIApplication.
 */
package com.obromex.dd.networking.request;

import com.obromex.receivers.UBIApplication;
import com.obromex.dd.networking.ApiUrls;
import com.obromex.dd.networking.response.BaseResponse;
import com.obromex.dd.networking.response.MaintenancesResponse;

import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;

/**
 * Fetches the maintenance log for the given id and stores the notes under that same id.
 */
public class MaintenanceLogRequest extends SecureRequest {

    /**
     * Fixed at construction, so one request instance serves one vehicle.
     */
    private long vehicleId;

    public MaintenanceLogRequest(long vehicleId) {
        super(MaintenancesResponse.class);
        this.vehicleId = vehicleId;
    }

    @Override
    String getUrl() {
        return ApiUrls.maintenancesLogUrl(vehicleId);
    }

    @Override
    void configure(HttpsURLConnection connection) {
    }

    @Override
    BaseResponse readResponse(InputStream is) throws IOException, JSONException {
        return readProfile(is);
    }

    /**
     * Reads the entire body into a string before parsing, so a JSONException surfaces from
     * readResponse to its caller.
     */
    MaintenancesResponse readProfile(InputStream is) throws IOException, JSONException {
        MaintenancesResponse response = new MaintenancesResponse();
        response.parse(readStream(is));
        return response;
    }

    @Override
    protected void handleResponse(BaseResponse response) {
        // readResponse here always builds a MaintenancesResponse, which this cast relies on.
        saveMaintenances((MaintenancesResponse) response);

    }

    protected void saveMaintenances(MaintenancesResponse response) {
        // Notes are keyed by vehicleId, the id used to build the URL, so the stored log matches
        // the request.
        UBIApplication.getUbiService().saveMaintenances(vehicleId, response.getMaintenances());
    }
}
