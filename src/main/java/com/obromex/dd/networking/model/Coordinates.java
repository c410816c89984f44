/*
 * Immutable latitude and longitude pair, built directly or from a JSON object by fromJson.
 */
package com.obromex.dd.networking.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Coordinates {

    private double lat;
    private double lng;

    public Coordinates(double lat,double lng){
        this.lat = lat;
        this.lng = lng;
    }

    /**
     * Leaves both fields at their default 0.0. With no setters, such an instance always reports
     * 0.0, 0.0.
     */
    public Coordinates(){

    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    /**
     * Unlike the opt-based parsers, a missing or non-numeric "lat" or "lng" throws instead of
     * defaulting to 0.
     */
    public static Coordinates fromJson(JSONObject jsonObject) throws JSONException {
        double lat = jsonObject.getDouble("lat");
        double lng = jsonObject.getDouble("lng");
        return new Coordinates(lat,lng);
    }
}
