/*
 * Holds one tracking record as plain public fields, built from raw values, from a time in
 * milliseconds, from an Android Location, or from the last GPS fix. The constructors chain
 * downward: the Location form calls the milliseconds form, which turns the time into text and
 * calls the text-timestamp form, the only one that assigns fields. The time text uses the device's
 * default time zone, because the formatter is given no other zone. No constructor sets blocked, so
 * it always starts false.
 */
package com.obromex.ubi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One recorded fix or event, as the tracking tables store it.
 */
public class TrackingPoint {
    /**
     * Stored as given by the first constructor; the other two write it with formatTime.
     */
    public String timestamp;
    public double latitude;
    public double longitude;
    public double altitude;
    /**
     * From Location.getBearing when built from a fix, 0 in the no-fix fallback.
     */
    public float heading;
    public float horizontalAccuracy;
    /**
     * Always 0 below Android O, where the Location call is not available.
     */
    public float verticalAccuracy;
    /**
     * 0 when the fix has no extras, and also when the extras lack the "satellites" key, since
     * Bundle.getInt defaults to 0.
     */
    public int satellites;
    /**
     * True for every point built from a Location; only the no-fix fallback in atLastLocation
     * passes false.
     */
    public boolean fixStatus;
    /**
     * Kilometres per hour when built from a Location.
     */
    public float speed;
    public String event;
    public String rawData;
    public String accel;
    public boolean blocked;

    /**
     * Assigns only, with no checks, so null strings and any numbers are kept as passed.
     */
    public TrackingPoint(String timestamp, double latitude, double longitude, double altitude, float heading,
                         float horizontalAccuracy, float verticalAccuracy, int satellites, boolean fixStatus,
                         float speed, String event, String rawData, String accel) {
        this.timestamp = timestamp;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.heading = heading;
        this.horizontalAccuracy = horizontalAccuracy;
        this.verticalAccuracy = verticalAccuracy;
        this.satellites = satellites;
        this.fixStatus = fixStatus;
        this.speed = speed;
        this.event = event;
        this.rawData = rawData;
        this.accel = accel;
    }

    /**
     * The time in milliseconds is stored as text such as "2015-05-01T10:00:00+07:00".
     */
    public TrackingPoint(long timeMillis, double latitude, double longitude, double altitude, float heading,
                         float horizontalAccuracy, float verticalAccuracy, int satellites, boolean fixStatus,
                         float speed, String event, String rawData, String accel) {
        this(formatTime(timeMillis), latitude, longitude, altitude, heading, horizontalAccuracy, verticalAccuracy,
                satellites, fixStatus, speed, event, rawData, accel);
    }

    /**
     * A fix as the phone reported it, at the given time: speed in km/h, "satellites" from the fix's
     * extras.
     */
    public TrackingPoint(long timeMillis, Location location, String event) {
        // The location must not be null, or getLatitude throws a NullPointerException. Speed is
        // converted from m/s: a getSpeed of 12.5 gives 12.5 × 3.6 = 45 km/h. rawData and accel are
        // always empty strings here.
        this(timeMillis, location.getLatitude(), location.getLongitude(), location.getAltitude(), location.getBearing(),
                location.getAccuracy(), Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? location.getVerticalAccuracyMeters() : 0,
                location.getExtras() != null ? location.getExtras().getInt("satellites") : 0, true,
                location.getSpeed() * 3.6f, event, "", "");
    }

    /**
     * An event happening now, placed at the last GPS fix (all zeros without one).
     */
    public static TrackingPoint atLastLocation(Context context, String event) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is asked, so a fix held by another provider is not used.
        Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (last == null) {
            // Zero position and fixStatus false mark the point as having no fix, which sets it
            // apart from a real fix at 0,0.
            return new TrackingPoint(System.currentTimeMillis(), 0, 0, 0, 0, 0, 0, 0, false, 0, event, "", "");
        }
        // Stamped with the current time, not the fix's own time, so an old fix still gets the time
        // of the event.
        return new TrackingPoint(System.currentTimeMillis(), last, event);
    }

    private static String formatTime(long timeMillis) {
        // A new formatter per call means no SimpleDateFormat instance is shared between calls.
        // Locale.US keeps the digits ASCII on any device.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.US).format(new Date(timeMillis));
    }
}
