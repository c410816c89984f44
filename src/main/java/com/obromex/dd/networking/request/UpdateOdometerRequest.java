/*
 * Updates a vehicle's odometer by sending a PUT with the reading as JSON to the odometer URL for
 * that vehicle. The reply is parsed into a VehicleResponse, and onResponse then saves the returned
 * vehicle through the service from UBIApplication. Error replies reach onResponse as well, as
 * empty VehicleResponse objects built from the class passed to the constructor.
 */
package com.obromex.dd.networking.request;

import com.obromex.receivers.UBIApplication;
import com.obromex.dd.networking.ApiUrls;
import com.obromex.dd.networking.response.BaseResponse;
import com.obromex.dd.networking.response.VehicleResponse;
import com.obromex.ubi.model.VehicleDatabase;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateOdometerRequest extends PutJsonRequest {
    private int mileage;
    private long vehicleId;
    public UpdateOdometerRequest(int mileage,long vehicleId) {
        super(VehicleResponse.class);
        this.mileage=mileage;
        this.vehicleId=vehicleId;
    }

    @Override
    void writeBody(OutputStream outputStream) {
        try {
            DataOutputStream os = new DataOutputStream(outputStream);
            JSONObject json=new JSONObject();
            // The reading goes under the key "mileage", so a value of 45210 is sent as
            // {"mileage":45210}.
            json.put("mileage",mileage);
            // Plain ASCII output is enough because the JSON holds only a key and an integer.
            os.writeBytes(json.toString());

            os.flush();
            os.close();
        } catch (Exception e) {

        }
    }

    @Override
    String getUrl() {
        // Only this URL sets this request apart from UpdateMileageRequest; the body format and
        // saving are the same.
        return ApiUrls.setOdometerUrl(vehicleId);
    }

    @Override
    void configureConnection(HttpURLConnection connection) {

    }

    @Override
    BaseResponse parseResponse(InputStream inputStream) throws IOException, JSONException {
        return parseOdometer(inputStream);
    }

    /**
     * Reads the body as text and fills a new VehicleResponse from it with parse.
     */
    VehicleResponse parseOdometer(InputStream inputStream) throws IOException, JSONException {
        VehicleResponse response = new VehicleResponse();
        response.parse(readStream(inputStream));

        return response;
    }

    @Override
    protected void onResponse(BaseResponse response) {
        // The cast is sound for success and error replies alike, because both are VehicleResponse
        // instances.
        saveOdometer((VehicleResponse)response);
    }

    protected void saveOdometer(VehicleResponse response){
        // The service handle is reused and not closed here, in contrast to FetchVehicleRequest's
        // per-call database.
        VehicleDatabase db = UBIApplication.getUbiService();
        db.saveVehicle(response.getVehicle());
    }
}
