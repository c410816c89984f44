/*
 * Wraps a vehicle position read from the "location" object of a JSON response. fromJson throws
 * JSONException when that key is missing or is not an object. Because the constructor is private,
 * instances are built only from within this class.
 */
package com.obromex.dd.networking.model;

import org.json.JSONException;
import org.json.JSONObject;

public class VehicleLocation {

    private Coordinates location;

    private VehicleLocation(Coordinates location) {
        this.location = location;
    }

    public Coordinates getLocation() {
        return location;
    }

    public static VehicleLocation fromJson(JSONObject jsonObject) throws JSONException {
        Coordinates location = Coordinates.fromJson(jsonObject.getJSONObject("location"));
        return new VehicleLocation(location);
    }
}
