/*
 * Posts a single notification setting for a vehicle to the notifications URL and parses the reply
 * as a ReportResponse. The vehicle id travels in the body rather than the URL; onResponse hands
 * the parsed object to handleData, which does nothing here so a subclass can override it.
 */
package com.obromex.dd.networking.request;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import com.obromex.dd.networking.ApiUrls;
import com.obromex.dd.networking.model.VehicleNotificationSettings;
import com.obromex.dd.networking.response.BaseResponse;
import com.obromex.dd.networking.response.ReportResponse;

public class VehicleFieldRequest extends PostRequest {
    /**
     * Names both the JSON field to send and the setting read from vehicle through getSetting.
     */
    private String key;
    private VehicleNotificationSettings vehicle;

    public VehicleFieldRequest(String key, VehicleNotificationSettings vehicle) {
        super(ReportResponse.class);
        this.vehicle = vehicle;
        this.key = key;
    }

    @Override
    void writeBody(OutputStream os) {
        try {
            DataOutputStream outputStream = new DataOutputStream(os);
            JSONObject json = new JSONObject();
            json.put("vehicle_id", vehicle.vehicleId);
            // For key "k" the body is {"vehicle_id": ..., "k": getSetting("k")}; if getSetting
            // returns null, org.json drops the key and only vehicle_id is sent.
            json.put(key, vehicle.getSetting(key));

            outputStream.writeBytes(json.toString());
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {

        }
    }

    @Override
    String getUrl() {
        return ApiUrls.notificationsUrl();
    }

    @Override
    void configureConnection(HttpURLConnection conn) {

    }

    @Override
    BaseResponse parseResponse(InputStream is) throws IOException, JSONException {
        return parseVehicleData(is);
    }

    /**
     * This cast holds because parseResponse only builds a ReportResponse.
     */
    @Override
    protected void onResponse(BaseResponse baseResponse) {
        handleData((ReportResponse) baseResponse);
    }

    ReportResponse parseVehicleData(InputStream is) throws IOException, JSONException {
        // A JSONException from parse propagates out of parseResponse.
        String json = readStream(is);
        ReportResponse response = new ReportResponse();
        response.parse(json);
        return response;
    }

    protected void handleData(ReportResponse response) {

    }
}
