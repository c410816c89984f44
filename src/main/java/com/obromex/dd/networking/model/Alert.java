/*
 * Models one trip alert read from a JSON reply and turns its time strings into display text.
 * parseAlerts walks the "alerts" array, passes each time string through
 * AppUtils.normalizeUtcSuffix, builds AlertEvent objects from an optional "events" array and
 * constructs one Alert per entry. The date getters parse startTime or endTime with the shared
 * isoFormat, and the format methods then render that Date with displayFormat or timeFormat. A
 * string that fails to parse has its stack trace printed and yields null, which each format method
 * turns into an empty string.
 */
package com.obromex.dd.networking.model;

import com.obromex.ubi.util.AppUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Alert implements Serializable {
    /**
     * Shared by all instances; parsing needs a zone offset after the seconds, in RFC 822 form such
     * as +0700 or general form such as GMT+07:00, or parse throws ParseException.
     */
    private static SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault());
    /**
     * No time zone is set on this or on timeFormat, so both format in the JVM default zone, with
     * the default locale read when the class loads.
     */
    private static SimpleDateFormat displayFormat = new SimpleDateFormat(AppUtils.dateFormat, Locale.getDefault());
    private static SimpleDateFormat timeFormat = new SimpleDateFormat(AppUtils.timeFormat, Locale.getDefault());

    public long id = 0, tripId = 0, vehicleId;
    public String startTime, endTime, updatedAt;
    public double mileage;
    public ArrayList<AlertEvent> events;
    public boolean viewed = false;

    /**
     * The events list is stored by reference; parseAlerts fills it only with AlertEvent objects.
     */
    public Alert(long id, long tripId, long vehicleId, String startTime, String endTime, String updatedAt, ArrayList events, double mileage, boolean viewed) {
        this.id = id;
        this.tripId = tripId;
        this.vehicleId = vehicleId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.updatedAt = updatedAt;
        this.events = events;
        this.mileage = mileage;
        this.viewed = viewed;
    }

    public long getTripId() {
        return tripId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public ArrayList<AlertEvent> getEvents() {
        return events;
    }

    public double getMileage() {
        return mileage;
    }

    public boolean isViewed() {
        return viewed;
    }

    /**
     * getStartTimestamp below runs the same parse; the two differ only in which formatter their
     * callers apply.
     */
    public Date getStartDate() {
        Date parsedDate = null;
        try {
            parsedDate = isoFormat.parse(startTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsedDate;
    }

    public String formatStartDate() {
        Date date = getStartDate();
        return date == null ? "" : displayFormat.format(date);
    }

    public Date getStartTimestamp() {
        Date parsedDate = null;
        try {
            parsedDate = isoFormat.parse(startTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsedDate;
    }

    public String formatStartTime() {
        Date date = getStartTimestamp();
        return date == null ? "" : timeFormat.format(date);
    }

    public String formatEndDate() {
        Date date = getEndDate();
        return date == null ? "" : displayFormat.format(date);
    }

    public Date getEndDate() {
        Date parsedDate = null;
        try {
            parsedDate = isoFormat.parse(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsedDate;
    }

    /**
     * Returns a raw list of Alert; a reply without an "alerts" key gives an empty list, and text
     * that is not a JSON object throws JSONException.
     */
    public static ArrayList parseAlerts(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        ArrayList alerts = new ArrayList();
        if (json.has("alerts")) {
            JSONArray list = json.getJSONArray("alerts");
            for (int i = 0; i < list.length(); i++) {
                JSONObject notification = list.getJSONObject(i);
                // Missing ids become 0, a missing viewed flag false, and a missing time key ""
                // before normalizeUtcSuffix sees it.
                long id = notification.optLong("id");
                long tripId = notification.optLong("trip_id");
                long vehicleId = notification.optLong("vehicle_id");
                String startTime = AppUtils.normalizeUtcSuffix(notification.optString("start_time"));
                String endTime = AppUtils.normalizeUtcSuffix(notification.optString("end_time"));
                String updatedAt = AppUtils.normalizeUtcSuffix(notification.optString("updated_at"));
                // optDouble returns NaN, not 0, when "mileage" is missing or not numeric.
                double mileage = notification.optDouble("mileage");
                boolean viewed = notification.optBoolean("viewed");
                ArrayList events = new ArrayList();
                // A missing or non-array "events" key leaves the list empty; an element that is
                // not an object makes getJSONObject throw and ends the whole parse.
                if (notification.optJSONArray("events") != null) {
                    JSONArray eventsArray = notification.optJSONArray("events");
                    for (int j = 0; j < eventsArray.length(); j++) {
                        events.add(AlertEvent.fromJson(eventsArray.getJSONObject(j)));
                    }
                }
                alerts.add(new Alert(
                        id,
                        tripId,
                        vehicleId,
                        startTime,
                        endTime,
                        updatedAt,
                        events,
                        mileage,
                        viewed
                ));
            }
        }
        return alerts;
    }
}
