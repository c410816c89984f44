/*
 * Holds one device's state as reported by the server. fromJson builds it from a JSON object, and
 * saveToPreferences writes it to the app's default shared preferences. Before overwriting, saving
 * compares the new type with the stored one and notifies DeviceType when they differ, so that
 * comparison must run before the new type is put.
 */
package com.obromex.dd.networking.model;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.obromex.receivers.UBIApplication;
import com.obromex.ubi.util.DeviceType;

import java.io.Serializable;

import org.json.JSONObject;

public class Device implements Serializable {

    private String type;
    private String meid;
    private boolean events;
    private boolean inTrip;
    private String latitude;
    private String longitude;
    private String locationDate;
    private boolean active;

    public Device(String type, String meid, boolean events, boolean inTrip, String latitude, String longitude, String locationDate, boolean active) {
        this.type = type;
        this.meid = meid;
        this.events = events;
        this.inTrip = inTrip;
        this.latitude = latitude;
        this.longitude = longitude;
        this.locationDate = locationDate;
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public String getType() {
        return type;
    }

    public String getMeid() {
        return meid;
    }

    public boolean isEvents() {
        return events;
    }

    public boolean isInTrip() {
        return inTrip;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLocationDate() {
        return locationDate;
    }

    public static Device fromJson(JSONObject jsonObject) {
        String type = jsonObject.optString("type");
        String meid = jsonObject.optString("meid");
        boolean events = jsonObject.optBoolean("events");
        // in_trip counts as true whenever the field's text form is non-empty; a missing key or an
        // empty string reads as false, and any other value, whatever its content, reads as true.
        boolean inTrip = !TextUtils.isEmpty(jsonObject.optString("in_trip"));
        // Coordinates stay as strings, and a missing key defaults to "0" rather than to an empty
        // value.
        String latitude = jsonObject.optString("latitude", "0");
        String longitude = jsonObject.optString("longitude", "0");
        String locationDate = jsonObject.optString("location_date");
        boolean active = jsonObject.optBoolean("active");

        return new Device(type, meid, events, inTrip, latitude, longitude, locationDate, active);
    }


    /**
     * Writes all eight fields under fixed preference keys and commits synchronously. The
     * previously stored "deviceType" is read first so that DeviceType.onDeviceTypeChanged fires
     * only when the incoming type differs from it.
     */
    public static void saveToPreferences(Device device) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(UBIApplication.getAppContext());
        SharedPreferences.Editor editor = preferences.edit();
        String type = device.getType();
        String lastType = preferences.getString("deviceType", "");
        // equals is called on the device's type, so the device passed in must carry a non-null
        // type.
        if(!type.equals(lastType)){
            DeviceType.onDeviceTypeChanged(UBIApplication.getAppContext());
        }
        editor.putString("deviceType", type);
        editor.putString("deviceMEID", device.getMeid());
        editor.putBoolean("deviceEvents", device.isEvents());
        editor.putBoolean("deviceInTrip", device.isInTrip());
        editor.putString("deviceLatitude", device.getLatitude());
        editor.putString("deviceLongitude", device.getLongitude());
        editor.putString("locationDate", device.getLocationDate());
        editor.putBoolean("deviceActive", device.isActive());
        // commit writes synchronously, so the values are stored by the time this method returns.
        editor.commit();

    }
}
