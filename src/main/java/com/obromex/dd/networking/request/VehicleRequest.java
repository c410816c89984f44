/*
 * Fetches the limits for one vehicle and stores them in the vehicle database. The id given at
 * construction picks the URL. readResponse parses the body into a VehicleLimitsResponse, and
 * handleResponse passes it to handleVehicle, which saves the limits under that same id.
 */
package com.obromex.dd.networking.request;

import com.obromex.receivers.UBIApplication;
import com.obromex.dd.networking.ApiUrls;
import com.obromex.dd.networking.response.BaseResponse;
import com.obromex.dd.networking.response.VehicleLimitsResponse;
import com.obromex.ubi.model.VehicleDatabase;

import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;

public class VehicleRequest extends SecureRequest {

    /**
     * The same id builds the URL and keys the saved limits, so both refer to one vehicle.
     */
    private long vehicleId;

    public VehicleRequest(long vehicleId) {
        super(VehicleLimitsResponse.class);
        this.vehicleId = vehicleId;
    }

    @Override
    String getUrl() {
        return ApiUrls.limitsUrl(vehicleId);
    }

    @Override
    void configure(HttpsURLConnection connection) {
    }

    @Override
    BaseResponse readResponse(InputStream is) throws IOException, JSONException {
        return readVehicle(is);
    }

    VehicleLimitsResponse readVehicle(InputStream is) throws IOException, JSONException {
        VehicleLimitsResponse response = new VehicleLimitsResponse();
        response.parse(readStream(is));
        return response;
    }

    @Override
    protected void handleResponse(BaseResponse response) {
        // readResponse here always builds a VehicleLimitsResponse, which this cast relies on.
        handleVehicle((VehicleLimitsResponse) response);

    }

    protected void handleVehicle(VehicleLimitsResponse response) {
        // A database handle is fetched for this one save.
        VehicleDatabase db = UBIApplication.getUbiService();
        db.saveLimits(vehicleId, response.getInfo().getLimits());
        // The handle is closed straight after saving.
        db.close();
    }
}
