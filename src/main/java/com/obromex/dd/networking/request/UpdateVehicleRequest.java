package com.obromex.dd.networking.request;

import com.obromex.receivers.UBIApplication;
import com.obromex.dd.networking.ApiUrls;
import com.obromex.dd.networking.response.BaseResponse;
import com.obromex.dd.networking.response.TripResponse;
import com.obromex.ubi.model.VehicleDatabase;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a vehicle's name and color with PUT. The category in the reply is then stored as a
 * trip tag.
 */
public class UpdateVehicleRequest extends PutJsonRequest {
    private int vehicleId;
    private String name;
    private String color;
    public UpdateVehicleRequest(String name, String color, int vehicleId) {
        super(TripResponse.class);
        this.name=name;
        this.color=color;
        this.vehicleId=vehicleId;
    }

    @Override
    void writeBody(OutputStream outputStream) {
        try {
            DataOutputStream os = new DataOutputStream(outputStream);
            JSONObject json=new JSONObject();
            // A null name or color is dropped from the body by JSONObject.put rather than sent as
            // null.
            json.put("name",name);
            json.put("color",color);
            os.write(json.toString().getBytes("UTF-8"));

            os.flush();
            os.close();
        } catch (Exception e) {

        }
    }

    @Override
    String getUrl() {
        return ApiUrls.tripCategoryUrl(vehicleId);
    }

    @Override
    void configureConnection(HttpURLConnection connection) {

    }

    @Override
    BaseResponse parseResponse(InputStream inputStream) throws IOException, JSONException {
        return parseVehicle(inputStream);
    }

    TripResponse parseVehicle(InputStream inputStream) throws IOException, JSONException {
        TripResponse response = new TripResponse();
        response.parse(readStream(inputStream));

        return response;
    }

    /**
     * ApiRequest.execute calls this for error replies as well as successful ones.
     */
    @Override
    protected void onResponse(BaseResponse response) {
        saveVehicle((TripResponse)response);
    }

    protected void saveVehicle(TripResponse response){
        VehicleDatabase db = UBIApplication.getUbiService();
        // The category the server returned replaces the stored trip tag, and the database is
        // closed afterwards.
        db.saveTripTag(response.getSummary());
        db.close();
    }
}
