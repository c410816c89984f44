/*
 * Builds a JSON body from the stored attribute fields, leaving out those that are unset, and posts
 * it; the reply text is parsed by VehicleLimitsResponse.parse. Geofence items are converted one by
 * one through Geofence.toJson, keeping list order.
 */
package com.obromex.dd.networking.request;

import android.text.TextUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import com.obromex.dd.networking.ApiUrls;
import com.obromex.dd.networking.model.Geofence;
import com.obromex.dd.networking.response.BaseResponse;
import com.obromex.dd.networking.response.VehicleLimitsResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts one vehicle attribute, such as a limit, and parses the reply as a VehicleLimitsResponse.
 * The URL is the vehicle's limits endpoint, the same one StatusRequest reads.
 */
public class VehicleAttributeRequest extends PostRequest {
    private long vehicleId;
    private String key;
    /**
     * Integer rather than int so the value can be absent; null leaves "value" out of the body.
     */
    private Integer value;
    private boolean active;
    private String valueFrom;
    private String valueTo;
    private ArrayList items;

    public VehicleAttributeRequest(long vId, String key, Integer val, boolean isActive, String vFrom, String vTo, ArrayList list){
        super(VehicleLimitsResponse.class);
        vehicleId = vId;
        this.key = key;
        value = val;
        active = isActive;
        valueFrom = vFrom;
        valueTo = vTo;
        items = list;
    }

    @Override
    void writeBody(OutputStream os) {
        try {
            DataOutputStream outputStream = new DataOutputStream(os);
            JSONObject json = new JSONObject();
            json.put("vehicle_id", vehicleId);
            json.put("key",key);
            if (value != null) json.put("value",value);
            // active is always sent as a JSON boolean.
            json.put("active",active);

            // TextUtils.isEmpty is true for both null and "", so either one leaves the range field
            // out.
            if (!TextUtils.isEmpty(valueFrom)) json.put("value_from",valueFrom);
            if (!TextUtils.isEmpty(valueTo)) json.put("value_to",valueTo);
            // A null list omits "items"; an empty list sends "items": []. Elements must be
            // Geofence, or the cast in the loop fails and the catch leaves the body unwritten.
            if (items!=null){
                JSONArray array = new JSONArray();
                for (Geofence geofence: (ArrayList<Geofence>)items) {
                    array.put(Geofence.toJson(geofence));
                }
                json.put("items",array);
            }

            // Example: vehicle 7, key "k", value null, active true, valueFrom "", valueTo null and
            // items null give a body holding only vehicle_id 7, key "k" and active true.
            outputStream.write(json.toString().getBytes("UTF-8"));
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {

        }
    }

    @Override
    String getUrl() {
        return ApiUrls.limitsUrl(vehicleId);
    }

    @Override
    void configureConnection(HttpURLConnection conn) {

    }

    @Override
    BaseResponse parseResponse(InputStream is) throws IOException, JSONException {
        return parseVehicle(is);
    }

    VehicleLimitsResponse parseVehicle(InputStream is) throws IOException, JSONException {
        String json = readStream(is);
        VehicleLimitsResponse response = new VehicleLimitsResponse();
        response.parse(json);
        return response;
    }
}
