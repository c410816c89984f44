/*
 * Turns the stored device type, auth key and tracking switch into running work. That work is
 * LocationService started or stopped, a daily reminder alarm while a signed-in smartphone's
 * tracking is off, and a 15-minute alarm that runs the check again. Every state change ends with
 * the TRACKING_STATE_ACTION broadcast so screens refresh. All state lives in the default shared
 * preferences, so a change must be committed before checkDeviceStatus reads it.
 */
package com.obromex.ubi.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.obromex.receivers.CheckDeviceAlarmReceiver;
import com.obromex.receivers.EnableTrackingAlarmReceiver;
import com.obromex.receivers.LocationService;
import com.obromex.ubi.TrackingPoint;
import com.obromex.ubi.model.VehicleDatabase;
import com.obromex.ubi.tasks.LocationUpdatesTask;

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
    public static final String TRACKING_STATE_ACTION = "com.obromex.tracking.state";
    /**
     * The periodic check runs about every 15 minutes of elapsed time. It is inexact, so the system
     * may batch it.
     */
    private static final long CHECK_INTERVAL = AlarmManager.INTERVAL_FIFTEEN_MINUTES;
    /**
     * The reminder repeats daily and first fires a day after it is set.
     */
    private static final long REMINDER_INTERVAL = AlarmManager.INTERVAL_DAY;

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
        checkDeviceStatus(context);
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
     * Runs LocationService while a signed-in user's device tracks: a smartphone with tracking
     * switched on, or an ibeacon or obdble device ("obd" tracks by itself). While a smartphone's
     * tracking is off, the reminder (EnableTrackingAlarmReceiver) is set once a day. Then the
     * screens are told to show the current tracking, Bluetooth and location state again.
     */
    public static void checkDeviceStatus(Context context) {
        SharedPreferences prefs = preferences(context);
        String type = getDeviceType(context);
        boolean signedIn = !prefs.getString("auth_key", "").equals("");
        boolean smartphone = type.equals("smartphone");
        // Examples: signed out gives false for every type. Signed in, "obd" gives false and
        // "ibeacon" gives true whatever the switch says, while "smartphone" follows the stored
        // switch.
        boolean tracking = signedIn && (smartphone ? prefs.getBoolean(TRACKING_ENABLED, false)
                : type.equals("ibeacon") || type.equals("obdble"));
        Intent service = new Intent(context, LocationService.class);
        if (tracking) {
            // Starting a running service only delivers another start, and stopping a stopped one
            // does nothing, so this can run on every check.
            context.startService(service);
        } else {
            context.stopService(service);
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent reminder = new Intent(context, EnableTrackingAlarmReceiver.class);
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so this only tests
        // whether the reminder is already set. It differs from the check alarm by its component,
        // so both can share request code 0.
        PendingIntent reminderIntent = PendingIntent.getBroadcast(context, 0, reminder,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (signedIn && smartphone && !tracking) {
            // Set only once, so the checks every 15 minutes do not keep moving it away.
            if (reminderIntent == null) {
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + REMINDER_INTERVAL,
                        REMINDER_INTERVAL, PendingIntent.getBroadcast(context, 0, reminder, PendingIntent.FLAG_IMMUTABLE));
            }
        } else if (reminderIntent != null) {
            // Both the alarm and the PendingIntent are cancelled. The next FLAG_NO_CREATE lookup
            // then returns null, and a later period with tracking off sets a fresh reminder.
            alarmManager.cancel(reminderIntent);
            reminderIntent.cancel();
        }
        context.sendBroadcast(new Intent(TRACKING_STATE_ACTION));
    }

    /**
     * After a reboot no trip is running any more: one left open is finished, then tracking starts
     * again as the stored state asks.
     */
    public static void restoreState(Context context) {
        // finishTrip does nothing when inTripNow is false, and the null observer means no one is
        // told.
        finishTrip(context, null);
        checkDeviceStatus(context);
    }

    /**
     * Sets a repeating alarm for CheckDeviceAlarmReceiver. Setting it again replaces the old one.
     */
    public static void scheduleChecks(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // FLAG_UPDATE_CURRENT keeps the same PendingIntent identity, so the new repeating alarm
        // replaces the earlier one instead of adding a second.
        PendingIntent checkIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(context, CheckDeviceAlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // ELAPSED_REALTIME does not wake the device. The first check comes one interval after
        // scheduling, which is why initialize also checks at once.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + CHECK_INTERVAL, CHECK_INTERVAL, checkIntent);
    }

    /**
     * Switches tracking on and tells the screens; the observer, if any, is told when done.
     */
    public static void startTracking(Context context, Observer observer) {
        // commit is synchronous, so checkDeviceStatus below reads the new switch.
        preferences(context).edit().putBoolean(TRACKING_ENABLED, true).commit();
        checkDeviceStatus(context);
        if (observer != null) {
            // The Observable argument is null, and true tells the observer that tracking is now
            // on. The observer is called directly on the caller's thread.
            observer.update(null, true);
        }
    }

    /**
     * Unlike checkDeviceStatus, this leaves the reminder alarm alone. The next check sets the
     * reminder if the user is still a signed-in smartphone user.
     */
    static void stopTracking(Context context) {
        preferences(context).edit().putBoolean(TRACKING_ENABLED, false).commit();
        context.stopService(new Intent(context, LocationService.class));
        context.sendBroadcast(new Intent(TRACKING_STATE_ACTION));
    }

    /**
     * Ends the current trip, if one runs: its "stop" point is recorded at the last fix and the
     * trip's rows are uploaded. The observer is told when done.
     */
    public static void finishTrip(Context context, Observer observer) {
        SharedPreferences prefs = preferences(context);
        if (prefs.getBoolean("inTripNow", false)) {
            // The stop point is saved before inTripNow is cleared, and the upload task starts
            // last, after that point is stored. vehicle_id is 0 when none is stored.
            VehicleDatabase.getInstance(context).saveTrackingPoint(TrackingPoint.atLastLocation(context, "stop"),
                    prefs.getLong("vehicle_id", 0));
            prefs.edit().putBoolean("inTripNow", false).commit();
            new LocationUpdatesTask(context, true).execute();
        }
        // The broadcast and the observer call (false) happen even when no trip was open.
        context.sendBroadcast(new Intent(TRACKING_STATE_ACTION));
        if (observer != null) {
            observer.update(null, false);
        }
    }
}
