/*
 * Holds one vehicle maintenance record and turns its UTC date string into text in a configured
 * local zone. parseMaintenances builds one object per entry of the "vehicle_maintenances" array,
 * with its items parsed by MaintenanceItem.parseItems. Each constructor call reruns
 * configureTimeZones with the app's default shared preferences, resetting the zones of the two
 * static formatters that all instances share: utcFormat parses in GMT and displayFormat writes in
 * the zone named by "time_zone_offset". Records order by mileage.
 */
package com.obromex.dd.networking.model;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obromex.receivers.UBIApplication;
import com.obromex.ubi.util.AppUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleMaintenance implements Serializable, Comparable {
    /**
     * Expects milliseconds and a literal trailing Z; the quoted 'Z' is matched only as text, so it
     * is the GMT zone set in configureTimeZones that makes the value read as UTC.
     */
    private static SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
    private static SimpleDateFormat displayFormat = new SimpleDateFormat(AppUtils.dateFormat, Locale.getDefault());
    /**
     * Null until configureTimeZones first runs; until then displayFormat uses the JVM default
     * zone.
     */
    private static TimeZone localZone,  gmtZone;

    private long id, mileage, completedMileage;
    private String performedAt, date;
    private ArrayList maintenance;

    public VehicleMaintenance(long id, long mileage, long completedMileage, String performedAt, String date, ArrayList maintenance) {
        this.id = id;
        this.mileage = mileage;
        this.completedMileage = completedMileage;
        this.performedAt = performedAt;
        this.date = date;
        this.maintenance = maintenance;

        // The zones live in static fields, so each new record re-reads the preference and a
        // changed offset applies to every record once another one is built.
        configureTimeZones(PreferenceManager.getDefaultSharedPreferences(UBIApplication.getAppContext()));
    }

    /**
     * Can also be called directly with other preferences. A missing "time_zone_offset" falls back
     * to GMT+00:00, and TimeZone.getTimeZone returns GMT for an ID it cannot read; e.g.
     * "GMT+05:30" shifts displayed times five and a half hours ahead of UTC.
     */
    public static void configureTimeZones(final SharedPreferences preferences) {
        gmtZone = TimeZone.getTimeZone("GMT+00:00"); // UTC
        utcFormat.setTimeZone(gmtZone);
        localZone = TimeZone.getTimeZone(preferences.getString("time_zone_offset", "GMT+00:00"));
        displayFormat.setTimeZone(localZone);
    }


    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException when compared with anything other than a VehicleMaintenance.
        return compareByMileage((VehicleMaintenance) o);
    }

    public String getFormattedDate() {
        Date date = getDate();
        return date == null ? "" : displayFormat.format(date);
    }

    /**
     * Returns null when the string does not match the pattern, e.g. a date written without
     * milliseconds, or an empty date from a missing key.
     */
    public Date getDate() {
        Date parsedDate = null;
        try {
            parsedDate = utcFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsedDate;
    }

    public long getCompletedMileage() {
        return completedMileage;
    }

    public String getPerformedAt() {
        return performedAt;
    }

    public String getDateString() {
        return date;
    }

    public long getId() {
        return id;
    }

    public long getMileage() {
        return mileage;
    }

    public ArrayList getMaintenance() {
        return maintenance;
    }

    /**
     * The reply needs a "vehicle_maintenances" array and each entry a "maintenance" array;
     * getJSONArray throws otherwise and the parse ends.
     * Missing numbers become 0 and missing strings become "".
     */
    public static ArrayList parseMaintenances(String response) throws JSONException {
        ArrayList maintenance = new ArrayList();

        JSONObject json = new JSONObject(response);
        JSONArray maintArr = json.getJSONArray("vehicle_maintenances");
        for (int i = 0; i < maintArr.length(); i++) {
            JSONObject maintObj = maintArr.getJSONObject(i);
            maintenance.add(new VehicleMaintenance(
                    maintObj.optLong("id"),
                    maintObj.optLong("mileage"),
                    maintObj.optLong("completed_mileage"),
                    maintObj.optString("performed_at"),
                    maintObj.optString("date"),
                    MaintenanceItem.parseItems(maintObj.getJSONArray("maintenance"))
            ));
        }
        return maintenance;
    }

    /**
     * Ascending by mileage: the result is this mileage minus the other's, each cast to int first,
     * e.g. 12000 against 15000 gives -3000, so this record sorts first.
     */
    public int compareByMileage(VehicleMaintenance vm) {
        int mm = (int) vm.getMileage();
        return (int)mileage - mm;
    }
}
