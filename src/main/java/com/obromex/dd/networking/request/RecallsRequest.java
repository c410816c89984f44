/*
 * GETs the recall list for one vehicle and writes it to local storage in two calls. getUrl builds
 * the address from vehicleId, and readResponse delegates to parseRecalls. SecureRequest calls
 * handleResponse only for a parsed reply, and handleResponse casts the result and passes it to
 * saveRecalls. Both saves go through the shared service from UBIApplication.
 */
package com.obromex.dd.networking.request;

import com.obromex.receivers.UBIApplication;
import com.obromex.dd.networking.ApiUrls;
import com.obromex.dd.networking.response.BaseResponse;
import com.obromex.dd.networking.response.RecallsResponse;

import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;

/**
 * Fetches the recall list for one vehicle and stores it locally under two labels.
 */
public class RecallsRequest extends SecureRequest {
    /**
     * Identifies the vehicle in the URL and is also the storage key for both recall lists.
     */
    private long vehicleId;

    public RecallsRequest(long vehicleId) {
        super(RecallsResponse.class);
        this.vehicleId = vehicleId;
    }

    @Override
    String getUrl() {
        return ApiUrls.recallsUrl(vehicleId);
    }

    /**
     * This call needs no extra headers or settings.
     */
    @Override
    void configure(HttpsURLConnection connection) {

    }

    @Override
    BaseResponse readResponse(InputStream inputStream) throws IOException, JSONException {
        return parseRecalls(inputStream);
    }

    /**
     * Reads the body to a string and lets RecallsResponse parse it; getRecalls then exposes the
     * current and history lists that saveRecalls uses.
     */
    RecallsResponse parseRecalls(InputStream inputStream) throws IOException, JSONException {
        RecallsResponse response = new RecallsResponse();
        response.parse(readStream(inputStream));

        return response;
    }

    @Override
    protected void handleResponse(BaseResponse response) {
        saveRecalls((RecallsResponse)response);
    }

    protected void saveRecalls(RecallsResponse response) {
        // Open recalls are saved under "current" and closed ones under "history".
        UBIApplication.getUbiService().saveRecalls(vehicleId,response.getRecalls().getCurrent(),"current");
        UBIApplication.getUbiService().saveRecalls(vehicleId,response.getRecalls().getHistory(),"history");
    }
}
