package com.obromex.dd.networking.model;

import org.json.JSONException;
import org.json.JSONObject;

public class VehicleLocation {

    private LatLng2 location;

    /**
     * Private, so instances come only from fromJson.
     */
    private VehicleLocation(LatLng2 location) {
        this.location = location;
    }

    public LatLng2 getLocation() {
        return location;
    }

    /**
     * Throws when "location" is missing or is not an object.
     */
    public static VehicleLocation fromJson(JSONObject jsonObject) throws JSONException {
        LatLng2 location = LatLng2.fromJson(jsonObject.getJSONObject("location"));
        return new VehicleLocation(location);
    }
}
