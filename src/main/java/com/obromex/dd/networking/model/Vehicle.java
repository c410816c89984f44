/*
 * Holds one vehicle's server fields and derives display text from them. parseVehicle fills every
 * field using opt getters, so an absent key gives "", 0, false or the stated default instead of
 * throwing. inTrip, speed and groups are private and are reached through accessors. isDriving,
 * getMarkerText and getGroupIds work from those private values. sortVehicles orders a list using a
 * preference it reads at call time.
 */
package com.obromex.dd.networking.model;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.obromex.receivers.UBIApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One driver's vehicle as the server sends it and the vehicles table stores it. JSON keys are the
 * table's column names; every string defaults to "" so that it can be bound into the table.
 */
public class Vehicle implements Serializable {
    public long id;
    /**
     * Filled from driver_name in parseVehicle; getName never returns it and builds its label from
     * year, make and model instead.
     */
    public String name = "";
    public String markerIcon = "";
    public String photoUrl = "";
    public String vin = "";
    public String make = "";
    public String model = "";
    public String year = "";
    /**
     * -1 marks an unknown fuel level, and parseVehicle keeps that value when fuel_level is absent.
     */
    public int fuelLevel = -1;
    public String fuelUnit = "";
    public String fuelStatus = "";
    public int dtcCount;
    public double latitude;
    public double longitude;
    public String address = "";
    public String lastTripDate = "";
    public long lastTripId;
    public boolean hideEngineIcon;
    public int score;
    public String grade = "";
    public int totalTrips;
    public int totalDrivingTime;
    public double totalDistance;
    public int totalBreaking;
    public int totalAcceleration;
    public int totalSpeeding;
    public double totalSpeedingDistance;
    public int newAlerts;
    public int odometer;
    public boolean limitsBlocked;
    public String limitsBlockedBy = "";
    public String deviceType = "";
    public boolean fuelBlock;
    public String unplugged = "";
    public String updatedAt = "";
    public String fuelType = "";
    public String fuelTankSize = "";
    public String fuelEconomy = "";
    public String transmissionType = "";
    public String transmissionSpeeds = "";
    public int initialOdometer;
    public String imageUrl = "";
    public int heading;
    /**
     * Raw in_trip text; its content is never inspected beyond whether it is empty.
     */
    private String inTrip = "";
    /**
     * Stored as a float from the speed key in whatever unit the server sends; getMarkerText only
     * labels it and never converts it.
     */
    private float speed;
    /** Group ids as JSON array text, for example "[1,4]"; "" for none. */
    private String groups = "";

    public void setInTrip(String inTrip) {
        this.inTrip = inTrip;
    }

    public String getInTrip() {
        return inTrip;
    }

    /**
     * Like Device, any non-empty in_trip text means the vehicle is on a trip.
     */
    public boolean isDriving() {
        return !TextUtils.isEmpty(inTrip);
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    public void setGroups(String groups) {
        this.groups = groups;
    }

    public String getGroups() {
        return groups;
    }

    /**
     * Parses the groups text back into ids, so "[1,4]" gives [1, 4]. On malformed text it returns
     * the ids read before the failing entry, and the caller never sees an exception.
     */
    public ArrayList<Long> getGroupIds() {
        ArrayList<Long> ids = new ArrayList<Long>();
        // Null or empty text returns an empty list without parsing.
        if (TextUtils.isEmpty(groups)) return ids;
        try {
            JSONArray jIds = new JSONArray(groups);
            for (int i = 0; i < jIds.length(); i++) {
                ids.add(jIds.getLong(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ids;
    }

    /**
     * The vehicle's label, for example "2012 Toyota Corolla".
     */
    public String getName() {
        // trim drops outer spaces, so year "" with "Ford Focus" gives "Ford Focus"; an empty make
        // between year and model leaves two inner spaces.
        return (year + " " + make + " " + model).trim();
    }

    /**
     * The map bubble text: the speed while driving, nothing otherwise.
     */
    public String getMarkerText(Context context) {
        if (!isDriving()) return "";
        // The units preference is read on every call, so a change shows at the next call; any
        // value other than "mile" is labelled km/h.
        String units = PreferenceManager.getDefaultSharedPreferences(context).getString("unitsOfMeasure", "mile");
        // Math.round on a float gives an int, so speed 47.6 with units "mile" gives "48 mph".
        return Math.round(speed) + (units.equals("mile") ? " mph" : " km/h");
    }

    /**
     * A null object gives null.
     */
    public static Vehicle parseVehicle(JSONObject j) {
        if (j == null) return null;
        Vehicle v = new Vehicle();
        v.id = j.optLong("id");
        v.name = j.optString("driver_name");
        v.markerIcon = j.optString("marker_icon");
        v.photoUrl = j.optString("driver_photo");
        v.vin = j.optString("vin");
        v.make = j.optString("make");
        v.model = j.optString("model");
        v.year = j.optString("year");
        // The -1 default matches the field's initial value when fuel_level is absent.
        v.fuelLevel = j.optInt("fuel_level", -1);
        v.fuelUnit = j.optString("fuel_unit");
        v.fuelStatus = j.optString("fuel_status");
        v.dtcCount = j.optInt("dtc_count");
        // Absent coordinates become 0,0 rather than NaN.
        v.latitude = j.optDouble("latitude", 0);
        v.longitude = j.optDouble("longitude", 0);
        v.address = j.optString("address");
        v.lastTripDate = j.optString("last_trip_date");
        v.lastTripId = j.optLong("last_trip_id");
        v.inTrip = j.optString("in_trip");
        v.hideEngineIcon = j.optBoolean("hide_engine_icon");
        v.score = j.optInt("score");
        v.grade = j.optString("grade");
        v.totalTrips = j.optInt("total_trips");
        v.totalDrivingTime = j.optInt("total_driving_time");
        v.totalDistance = j.optDouble("total_distance", 0);
        v.totalBreaking = j.optInt("total_breaking");
        v.totalAcceleration = j.optInt("total_acceleration");
        v.totalSpeeding = j.optInt("total_speeding");
        v.totalSpeedingDistance = j.optDouble("total_speeding_distance", 0);
        v.newAlerts = j.optInt("new_alerts");
        v.odometer = j.optInt("odometer");
        v.limitsBlocked = j.optBoolean("limits_blocked");
        v.limitsBlockedBy = j.optString("limits_blocked_by");
        v.deviceType = j.optString("device_type");
        v.fuelBlock = j.optBoolean("fuel_block");
        v.unplugged = j.optString("unplugged");
        v.updatedAt = j.optString("updated_at");
        v.fuelType = j.optString("fuel_type");
        v.fuelTankSize = j.optString("fuel_tank_size");
        v.fuelEconomy = j.optString("fuel_economy");
        v.transmissionType = j.optString("transmission_type");
        v.transmissionSpeeds = j.optString("transmission_speeds");
        // The JSON key for this field is mileage_init.
        v.initialOdometer = j.optInt("mileage_init");
        v.imageUrl = j.optString("car_image");
        v.speed = (float) j.optDouble("speed", 0);
        v.heading = j.optInt("heading");
        JSONArray jGroups = j.optJSONArray("groups");
        // An absent or empty array stores "" rather than "[]", so an emptiness check on groups
        // means the vehicle has no groups.
        v.groups = jGroups != null && jGroups.length() > 0 ? jGroups.toString() : "";
        return v;
    }

    /**
     * Sorts in place: the stored vehicle_id first, the rest by name.
     */
    public static ArrayList sortVehicles(ArrayList<Vehicle> vehicles) {
        // The preference is read on each call and is -1 when unset. The list passed in is returned
        // after sorting, so callers may ignore the return value.
        long preferredId = PreferenceManager.getDefaultSharedPreferences(UBIApplication.getAppContext()).getLong("vehicle_id", -1);
        Collections.sort(vehicles, new PreferredIdComparator(preferredId));
        return vehicles;
    }
}
