/*
 * Holds a place's formatted address and geometry, read by PlaceResponse from a reply's "result"
 * object; the address has only a setter, so callers reach the location through getGeometry.
 */
package com.obromex.dd.networking.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Place {


    private String formattedAddress;
    private VehicleLocation geometry;

    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }

    public VehicleLocation getGeometry() {
        return geometry;
    }

    public void setGeometry(VehicleLocation geometry) {
        this.geometry = geometry;
    }

    public static Place parsePlace(JSONObject placeObj) throws JSONException {
        Place place = new Place();
        place.setFormattedAddress(placeObj.optString("formatted_address"));
        // optJSONObject yields null when "geometry" is absent or not an object, and that null is
        // passed on to VehicleLocation.fromJson.
        place.setGeometry(VehicleLocation.fromJson(placeObj.optJSONObject("geometry")));

        return place;
    }
}
