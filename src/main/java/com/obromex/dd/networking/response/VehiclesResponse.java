/*
 * Parses a list of vehicles from the "vehicles" array of the body, each entry through
 * Vehicle.parseVehicle.
 */
package com.obromex.dd.networking.response;

import com.obromex.dd.networking.model.Vehicle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehiclesResponse extends BaseResponse {

    private ArrayList vehicles;

    public void parse(String body) throws JSONException {
        JSONObject jItem = new JSONObject(body);
        // A new list on every parse, so a missing or non-array "vehicles" leaves it empty rather
        // than null or holding earlier vehicles.
        vehicles = new ArrayList();
        JSONArray jCars = jItem.optJSONArray("vehicles");
        if (jCars != null) {
            for (int position = 0; position < jCars.length(); position++) {
                // The cast throws ClassCastException when an entry is not a JSON object, which
                // ends the parse.
                Vehicle car = Vehicle.parseVehicle((JSONObject) jCars.get(position));
                vehicles.add(car);
            }
        }
    }

    public ArrayList getVehicles() {
        return vehicles;
    }

    public void setVehicles(ArrayList vehicles) {
        this.vehicles = vehicles;
    }
}
