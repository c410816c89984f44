/*
 * Fetches one vehicle by id, parses the reply into a VehicleResponse and stores that vehicle in
 * the local VehicleDatabase. getUrl supplies the address, readResponse turns the body into the
 * response, and handleResponse passes it to saveMileage. Despite its name, saveMileage saves the
 * whole vehicle object.
 */
package com.obromex.dd.networking.request;

import com.obromex.receivers.UBIApplication;
import com.obromex.dd.networking.ApiUrls;
import com.obromex.dd.networking.response.BaseResponse;
import com.obromex.dd.networking.response.VehicleResponse;
import com.obromex.ubi.model.VehicleDatabase;

import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;

public class FetchVehicleRequest extends SecureRequest {
    private long vehicleId;

    public FetchVehicleRequest(long vehicleId) {
        super(VehicleResponse.class);
        this.vehicleId=vehicleId;
    }

    @Override
    String getUrl() {
        return ApiUrls.vehicleUrl(vehicleId);
    }

    /**
     * Reads the full body as text first, then lets VehicleResponse.parse fill itself from that
     * string.
     */
    VehicleResponse parseMileage(InputStream inputStream) throws IOException, JSONException {
        VehicleResponse response = new VehicleResponse();
        response.parse(readStream(inputStream));

        return response;
    }

    @Override
    BaseResponse readResponse(InputStream inputStream) throws IOException, JSONException {
        return parseMileage(inputStream);
    }

    @Override
    void configure(HttpsURLConnection connection) {

    }

    @Override
    protected void handleResponse(BaseResponse response) {
        saveMileage((VehicleResponse)response);
    }

    protected void saveMileage(VehicleResponse response) {
        // Opens a handle from the application context and closes it after the single save.
        // UpdateMileageRequest instead uses UBIApplication.getUbiService and leaves that handle
        // open.
        VehicleDatabase db = VehicleDatabase.getInstance(UBIApplication.getAppContext());
        db.saveVehicle(response.getVehicle());
        db.close();
    }
}
