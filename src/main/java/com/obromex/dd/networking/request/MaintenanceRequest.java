/*
 * GETs the scheduled maintenance of one vehicle and parses it into a MaintenancesResponse, the
 * same response type the maintenance log uses. It does not override handleResponse, so nothing is
 * written to storage and the parsed list reaches only the caller.
 */
package com.obromex.dd.networking.request;

import com.obromex.dd.networking.ApiUrls;
import com.obromex.dd.networking.response.BaseResponse;
import com.obromex.dd.networking.response.MaintenancesResponse;

import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;

/**
 * Fetches the scheduled maintenance of one vehicle; the list is used as it comes.
 */
public class MaintenanceRequest extends SecureRequest {
    private long vehicleId;

    public MaintenanceRequest(long vehicleId) {
        super(MaintenancesResponse.class);
        this.vehicleId = vehicleId;
    }

    @Override
    String getUrl() {
        return ApiUrls.maintenanceUrl(vehicleId);
    }

    @Override
    void configure(HttpsURLConnection connection) {

    }

    @Override
    BaseResponse readResponse(InputStream inputStream) throws IOException, JSONException {
        MaintenancesResponse response = new MaintenancesResponse();
        response.parse(readStream(inputStream));

        return response;
    }
}
