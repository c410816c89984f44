package com.obromex.ubi.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.obromex.receivers.CheckDeviceAlarmReceiver;

import java.util.Observer;

/**
 * What the stored "deviceType" ("smartphone", "ibeacon", "obdble" or "obd") means for tracking:
 * the type itself, the tracking switch and the periodic device check.
 */
public class DeviceType {

    /**
     * Preference that holds whether tracking is switched on.
     */
    static final String TRACKING_ENABLED = "trackingEnabled";
    /**
     * Broadcast sent whenever the tracking state changes.
     */
    static final String TRACKING_STATE_ACTION = "com.obromex.tracking.state";
    private static final long CHECK_INTERVAL = AlarmManager.INTERVAL_FIFTEEN_MINUTES;

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getDeviceType(Context context) {
        return preferences(context).getString("deviceType", "");
    }

    /**
     * Sets up the work for the current type after a sign-in or on the home screen.
     */
    public static void initialize(Context context) {
        scheduleChecks(context);
    }

    public static void check(Context context) {
        checkDeviceStatus(context);
    }

    /**
     * Runs after a profile sync has stored the device again.
     */
    public static void updateDeviceType(Context context) {
        initialize(context);
    }

    /**
     * Called before a new type is stored: the old type's tracking stops.
     */
    public static void onDeviceTypeChanged(Context context) {
        stopTracking(context);
    }

    /**
     * Tells the screens to show the current tracking, Bluetooth and location state again.
     */
    public static void checkDeviceStatus(Context context) {
        context.sendBroadcast(new Intent(TRACKING_STATE_ACTION));
    }

    public static void restoreState(Context context) {
        initialize(context);
    }

    /**
     * Sets a repeating alarm for CheckDeviceAlarmReceiver. Setting it again replaces the old one.
     */
    public static void scheduleChecks(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent checkIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(context, CheckDeviceAlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + CHECK_INTERVAL, CHECK_INTERVAL, checkIntent);
    }

    /**
     * Switches tracking on and tells the screens; the observer, if any, is told when done.
     */
    public static void startTracking(Context context, Observer observer) {
        preferences(context).edit().putBoolean(TRACKING_ENABLED, true).commit();
        context.sendBroadcast(new Intent(TRACKING_STATE_ACTION));
        if (observer != null) {
            observer.update(null, true);
        }
    }

    static void stopTracking(Context context) {
        preferences(context).edit().putBoolean(TRACKING_ENABLED, false).commit();
        context.sendBroadcast(new Intent(TRACKING_STATE_ACTION));
    }

    /**
     * Ends the current trip; the observer is told when done.
     */
    public static void finishTrip(Context context, Observer observer) {
        preferences(context).edit().putBoolean("inTripNow", false).commit();
        context.sendBroadcast(new Intent(TRACKING_STATE_ACTION));
        if (observer != null) {
            observer.update(null, false);
        }
    }
}
