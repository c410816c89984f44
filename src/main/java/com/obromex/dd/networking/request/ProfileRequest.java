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
public class ProfileRequest extends SecureRequest {

    private long profileId;

    public ProfileRequest(long profileId) {
        super(NoteListResponse.class);
        this.profileId = profileId;
    }

    @Override
    String getUrl() {
        return ApiUrls.maintenancesLogUrl(profileId);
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
        handleProfile((NoteListResponse) response);

    }

    protected void handleProfile(NoteListResponse response) {
        // Notes are keyed by profileId, the id used to build the URL, so the stored log matches
        // the request.
        UBIApplication.getUbiService().saveMaintenances(profileId, response.getNotes());
    }
}
