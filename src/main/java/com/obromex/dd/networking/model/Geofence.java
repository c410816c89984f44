/*
 * Describes a circular area with an address, a centre point, an integer radius and a type,
 * converted to and from JSON. The centre travels as a two-element "latlng" array holding latitude
 * and then longitude. fromJson and toJson use the same keys, so a geofence written by toJson reads
 * back through fromJson. Coordinates are held as float, so values parsed from JSON doubles are
 * narrowed and can lose precision.
 */
package com.obromex.dd.networking.model;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Geofence implements Serializable {

    private String address;
    private float latitude;
    private float longitude;
    private int radius;
    private String type;

    public Geofence(String address, float latitude, float longitude, int radius, String type) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.type = type;
    }

    public Geofence() {

    }

    public String getAddress() {
        return address;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public int getRadius() {
        return radius;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public static Geofence fromJson(JSONObject jsonObject) throws JSONException {
        String address = jsonObject.optString("address");
        float latitude = 0;
        float longitude = 0;
        JSONArray latlng = jsonObject.optJSONArray("latlng");
        // When the array is missing or has fewer than two elements, the centre stays at 0,0;
        // elements beyond the second are ignored.
        if (latlng != null && latlng.length() > 1) {
            latitude = (float) latlng.getDouble(0);
            longitude = (float) latlng.getDouble(1);
        }
        // A missing radius reads as 0 and a missing address or type as "".
        int radius = jsonObject.optInt("radius");
        String type = jsonObject.optString("type");
        return new Geofence(address, latitude, longitude, radius , type);
    }

    public static JSONObject toJson(Geofence geofence) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("address", geofence.getAddress());
        JSONArray jsonArray = new JSONArray();
        // The order here matches what fromJson reads: index 0 is latitude and index 1 is
        // longitude.
        jsonArray.put(geofence.getLatitude());
        jsonArray.put(geofence.getLongitude());
        jsonObject.put("latlng" ,jsonArray);
        jsonObject.put("radius", geofence.getRadius());
        jsonObject.put("type", geofence.getType());
        return jsonObject;
    }
}
