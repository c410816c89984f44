/*
 * GETs every vehicle group and writes them to local storage. It takes no parameters, so getUrl
 * always gives the same address. readResponse parses into VehicleGroupResponse, and
 * handleResponse, which SecureRequest runs only after a parsed reply, passes the list to
 * saveVehicleGroups on the shared database.
 */
package com.obromex.dd.networking.request;

import com.obromex.dd.networking.ApiUrls;
import com.obromex.dd.networking.response.BaseResponse;
import com.obromex.dd.networking.response.VehicleGroupResponse;
import com.obromex.receivers.UBIApplication;

import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;

/**
 * Fetches the vehicle groups and stores them.
 */
public class VehicleGroupsRequest extends SecureRequest {

    public VehicleGroupsRequest() {
        super(VehicleGroupResponse.class);
    }

    @Override
    String getUrl() {
        return ApiUrls.vehicleGroupsUrl();
    }

    @Override
    void configure(HttpsURLConnection connection) {

    }

    @Override
    BaseResponse readResponse(InputStream inputStream) throws IOException, JSONException {
        // The whole body is read as text first, and VehicleGroupResponse parses that string.
        VehicleGroupResponse response = new VehicleGroupResponse();
        response.parse(readStream(inputStream));

        return response;
    }

    /**
     * The groups replace the stored ones; the listener then reads them back.
     */
    @Override
    protected void handleResponse(BaseResponse response) {
        UBIApplication.getUbiService().saveVehicleGroups(((VehicleGroupResponse) response).getVehicleGroups());
    }
}
