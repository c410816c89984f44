package com.obromex.dd.networking.request;

import com.obromex.receivers.UBIApplication;
import com.obromex.dd.networking.ApiUrls;
import com.obromex.dd.networking.response.BaseResponse;
import com.obromex.dd.networking.response.NoteListResponse;

import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;

/**
 * Fetches the maintenance log for the given id and stores the notes under that same id.
 */
public class MaintenanceLogRequest extends SecureRequest {

    private long vehicleId;

    public MaintenanceLogRequest(long vehicleId) {
        super(NoteListResponse.class);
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

    NoteListResponse readProfile(InputStream is) throws IOException, JSONException {
        NoteListResponse response = new NoteListResponse();
        response.parse(readStream(is));
        return response;
    }

    @Override
    protected void handleResponse(BaseResponse response) {
        // readResponse here always builds a NoteListResponse, which this cast relies on.
        saveMaintenances((NoteListResponse) response);

    }

    protected void saveMaintenances(NoteListResponse response) {
        // Notes are keyed by vehicleId, the id used to build the URL, so the stored log matches
        // the request.
        UBIApplication.getUbiService().saveMaintenances(vehicleId, response.getMaintenances());
    }
}
