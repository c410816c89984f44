/*
 * Parses one vehicle from the "vehicle" object of the body.
 */
package com.obromex.dd.networking.response;

import com.obromex.dd.networking.model.Vehicle;

import org.json.JSONException;
import org.json.JSONObject;

public class VehicleResponse extends BaseResponse {

    private Vehicle vehicle;

    public void parse(String body) throws JSONException {
        JSONObject jCar = new JSONObject(body);
        // optJSONObject gives null when "vehicle" is missing or not an object, and that null goes
        // to parseVehicle as is.
        this.vehicle = Vehicle.parseVehicle(jCar.optJSONObject("vehicle"));
    }

    public Vehicle getVehicle() {
        return vehicle;
    }
}
