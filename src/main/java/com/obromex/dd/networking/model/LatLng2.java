package com.obromex.dd.networking.model;

import org.json.JSONException;
import org.json.JSONObject;

public class LatLng2 {

    private double lat;
    private double lng;

    public LatLng2(double lat,double lng){
        this.lat = lat;
        this.lng = lng;
    }

    public LatLng2(){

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
    public static LatLng2 fromJson(JSONObject jsonObject) throws JSONException {
        double lat = jsonObject.getDouble("lat");
        double lng = jsonObject.getDouble("lng");
        return new LatLng2(lat,lng);
    }
}
